/*
 * A SurfaceView that owns the device camera for a photo-taking screen. surfaceCreated opens the
 * camera and binds it to the holder. surfaceChanged sets sizes, focus mode and JPEG output, starts
 * the preview and runs an autofocus. surfaceDestroyed releases the camera. takePhoto asks for a
 * JPEG; the picture callback saves it, appends its path to picPaths and sets jpegReturned back to
 * true, and reTake and onEditComplete drop or replace the last path. A tap is mapped into the
 * camera's -1000..1000 area space for focus and metering, and errors show a toast and finish the
 * host, which is cast to TakePhotoActivity.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.util.BitmapUtils;
import com.lanvitor.fengche.lib.base.util.DisplayUtils;
import com.lanvitor.fengche.lib.base.view.photo.TakePhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    /**
     * Null until surfaceCreated opens it and again after releaseCamera; setParameters and
     * focusOnTouch read it without a null check, so they rely on an open camera.
     */
    private Camera camera;
    private Context context;
    /**
     * Set true only by setParameters, when auto or continuous-picture focus exists, and never
     * reset to false.
     */
    private boolean autoFocusSupported = false;
    /**
     * False from takePhoto until the picture callback runs; it starts true, meaning no capture is
     * pending.
     */
    private boolean jpegReturned = true;
    /**
     * Focus marker whose background the focus callback clears; it must be set through setViewFocus
     * before any focus completes, since the callback dereferences it directly.
     */
    private View viewFocus;
    /**
     * The focus callback turns this back on when a focus ends; this class never turns it off
     * itself.
     */
    private boolean touchAble = true;
    /**
     * A failed focus is tried again this many times; then the focus ends as after a success, so a
     * scene that cannot be focused does not keep the camera hunting.
     */
    private static final int MAX_FOCUS_RETRIES = 3;
    /**
     * Counts consecutive failed focuses; it is reset on success, after the limit, or when
     * reissuing autoFocus throws.
     */
    private int focusRetries = 0;

    private BitmapUtils bitmapUtils;
    // 定义自动对焦回调
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // With the limit at 3, failures raise the count 0, 1, 2, 3; the next failure sees 3
            // and ends the focus, so there are four attempts in all.
            if (success || focusRetries >= MAX_FOCUS_RETRIES) {
                focusRetries = 0;
                // setBackground needs API 16; older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    getViewFocus().setBackground(null);
                } else {
                    getViewFocus().setBackgroundDrawable(null);
                }
                setTouchAble(true);
            } else {
                focusRetries++;
                try {
                    // If reissuing throws, the count is reset, and the marker and touch state are
                    // left as they are.
                    CameraPreview.this.camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    focusRetries = 0;
                }
            }
        }
    };
    /**
     * Paths in capture order, so the last entry is the newest photo, which reTake and
     * onEditComplete work on.
     */
    private ArrayList<String> picPaths = new ArrayList<>();

    public CameraPreview(Context context) {
        super(context);
        this.holder = getHolder();
        holder.addCallback(this);
        // Push buffers are needed for camera preview on old Android releases; newer ones ignore
        // this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.context = context;
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = getCameraInstance();
            }
            // A failed open leaves camera null, so this call throws and lands in the catch below.
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // Passing the holder also detaches this callback, so no further surface events reach a
            // finishing screen.
            releaseCamera(holder);
            Toast.makeText(context, "调用摄像头出错，请重试", Toast.LENGTH_SHORT).show();
            ((TakePhotoActivity) context).finish();
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.holder.getSurface() == null) {
            return;
        }
        if (camera == null) {
            Toast.makeText(context, "调用摄像头出错，请重试", Toast.LENGTH_SHORT).show();
            ((TakePhotoActivity) context).finish();
            return;
        }
        // Parameters are set before the preview starts, and autoFocus is only issued once the
        // preview runs.
        setParameters();
        this.startPreview();
        camera.autoFocus(autoFocusCallback);
    }

    /**
     * Sets the rotation stored with captured JPEGs, in degrees; any failure shows the exception
     * message and finishes the host.
     */
    public void setRotate(int rotate) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(rotate);
            this.camera.setParameters(parameters);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            ((TakePhotoActivity) context).finish();
        }
    }

    public void setParameters() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = findBestPreviewSize(parameters);
        Camera.Size pictureSize = findBestPictureSize(parameters);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is preferred over continuous-picture; if neither exists, the default mode
        // stays and autoFocusSupported is left as it was.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            autoFocusSupported = true;
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            autoFocusSupported = true;
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        // Rotates only the on-screen preview for portrait; the saved JPEG's rotation comes from
        // setRotate.
        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
    }

    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Preview and picture sizes are both bounded by the screen width, so a picture can be no
        // wider than the display.
        return determineBestSize(sizes, DisplayUtils.getScreenWidth(context));
    }

    private Camera.Size findBestPictureSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        return determineBestSize(sizes, DisplayUtils.getScreenWidth(context));
    }

    /**
     * Picks the widest size that is no wider than the screen and whose width/4 equals height/3 in
     * integer division. With a 1080-wide screen and sizes 1920x1080, 1280x960 and 640x480, the
     * first fails the ratio (480 vs 360), the second is too wide, and 640x480 (160 vs 160) is
     * chosen.
     */
    protected Camera.Size determineBestSize(List<Camera.Size> sizes, int width) {
        Camera.Size bestSize = null;
        Camera.Size size;
        boolean isDesireRatio;
        boolean isBetterSize;
        boolean isInBounds;
        // The update clause runs after each body, so calculateBestSize sees the flags just
        // computed for that size.
        for (Iterator iterator = sizes.iterator(); iterator.hasNext();
                bestSize = calculateBestSize(bestSize, size, isDesireRatio, isBetterSize, isInBounds)) {
            size = (Camera.Size) iterator.next();

            isDesireRatio = size.width / 4 == size.height / 3;
            isBetterSize = bestSize == null || size.width > bestSize.width;
            isInBounds = size.width <= DisplayUtils.getScreenWidth(context);
        }

        // With no match, the first listed size is used whatever its ratio or width.
        if (bestSize == null) {
            return sizes.get(0);
        }

        return bestSize;

    }

    private Camera.Size calculateBestSize(Camera.Size bestSize, Camera.Size sizeToCheck,
            boolean isDesiredRatio, boolean isBetterSize, boolean isInBounds) {
        // The previous best is kept unless all three conditions hold.
        if (isDesiredRatio && isInBounds && isBetterSize) {
            return sizeToCheck;
        } else {
            return bestSize;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stays the holder's callback, so the camera opens again when the surface is
        // made again after the screen comes back.
        releaseCamera(null);
    }

    /**
     * A non-null holder also removes this callback; exceptions during release are ignored.
     */
    private void releaseCamera(SurfaceHolder holder) {
        try {
            if (camera != null) {
                if (holder != null) {
                    holder.removeCallback(this);
                }
                // The preview callback is cleared before stopping, so no frame is delivered to a
                // camera being released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * On failure it shows a toast and returns null but does not finish; surfaceCreated's catch
     * handles that.
     */
    private Camera getCameraInstance() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            Toast.makeText(context, "调用摄像头出错，请重试", Toast.LENGTH_SHORT).show();
            if (this.camera != null) {
                releaseCamera(null);
            }
            return null;
        }
        return camera;
    }

    public void takePhoto() {
        // Cleared before the null check, so the flag stays false when the camera is missing.
        jpegReturned = false;
        if (camera == null) {
            Toast.makeText(context, "调用摄像头出错，请重试", Toast.LENGTH_SHORT).show();
            ((TakePhotoActivity) context).finish();
            return;
        }
        // Only the JPEG callback is given; the result arrives later in pictureCallback.
        camera.takePicture(null, null, pictureCallback);
    }

    /**
     * 自动对焦是否支持
     */
    public boolean isSupportedFocusModeAuto() {
        return autoFocusSupported;
    }

    public ArrayList<String> getPicPaths() {
        return picPaths;
    }

    public boolean isJepgReturned() {
        return jpegReturned;
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            String picPath = bitmapUtils.savePicture(data);
            // A failed save records no path, but jpegReturned is still set so a waiting caller is
            // released.
            if (!TextUtils.isEmpty(picPath)) {
                picPaths.add(picPath);
            }
            jpegReturned = true;
        }
    };

    /**
     * Deletes the newest photo's file and its path; an empty list is a no-op.
     */
    public void reTake() {
        int size = picPaths.size();
        if (size > 0) {
            new File(picPaths.get(--size)).delete();
            picPaths.remove(size);
        }
    }

    /**
     * Replaces the newest photo with the edited bitmap; the list must be non-empty, or the index
     * -1 throws.
     */
    public void onEditComplete(Bitmap bitmap) {
        new File(picPaths.get(picPaths.size() - 1)).delete();
        picPaths.remove(picPaths.size() - 1);
        picPaths.add(bitmapUtils.savePicture(bitmap));
    }

    public void focusOnTouch(MotionEvent event) {
        int[] location = new int[2];
        getLocationOnScreen(location);

        // Bounds are passed in the order left, right, top, bottom; the focus box is 300 px square
        // and the metering box 1.5 times that, 450 px.
        Rect focusRect = calculateTapArea(300, 300, 1f, event.getRawX(), event.getRawY(),
                0,
                getWidth(), 0,
                getHeight());
        Rect meteringRect = calculateTapArea(300, 300, 1.5f, event.getRawX(), event.getRawY(),
                0, getWidth(),
                0, getHeight());
        Camera.Parameters parameters = camera.getParameters();
        // Auto mode is forced so that autoFocus uses the areas set below.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        // Areas are only set when the camera reports support for at least one; 1000 is the highest
        // weight.
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusRect, 1000));
            parameters.setFocusAreas(focusAreas);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringRect, 1000));
            parameters.setMeteringAreas(meteringAreas);
        }
        // Failures are ignored, leaving the marker and touch state unchanged.
        try {
            camera.setParameters(parameters);
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Maps a box centred on a tap in view pixels to camera coordinates, -1000 to 1000 per axis.
     * For a 1080-wide view and a tap at x=540: unitx is 0.54, left is (540-150-540)/0.54 = -277,
     * and right is -277+300/0.54 = 278.
     */
    public Rect calculateTapArea(int focusWidth, int focusHeight, float areaMultiple, float x,
            float y, int l, int r, int t, int b) {
        int areaWidth = (int) (focusWidth * areaMultiple);
        int areaHeight = (int) (focusHeight * areaMultiple);
        int centerX = (l + r) / 2;
        int centerY = (t + b) / 2;
        double unitx = ((r - l) / 2000d);
        double unity = ((b - t) / 2000d);
        int left = clamp((int) (((x - areaWidth / 2 - centerX) / unitx)), -1000, 1000);
        int top = clamp((int) (((y - areaHeight / 2 - centerY) / unity)), -1000, 1000);
        // Right and bottom are built from the clamped left and top, so near an edge the box keeps
        // its size until it reaches the far limit.
        int right = clamp((int) (left + areaWidth / unitx), -1000, 1000);
        int bottom = clamp((int) (top + areaHeight / unity), -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    public boolean isTouchAble() {
        return touchAble;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public View getViewFocus() {
        return viewFocus;
    }

    public void setViewFocus(View viewFocus) {
        this.viewFocus = viewFocus;
    }

    /**
     * Bounds x to [min, max]; min must not exceed max, or values above max return max.
     */
    public int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
