/*
 * Runs the legacy android.hardware.Camera API behind the controller interface: it opens the camera
 * chosen by mCameraId, picks preview and picture sizes, streams NV21 frames into a TextureView
 * through three reusable callback buffers, and scales that view with a matrix so it matches the
 * target aspect ratio. startCamera waits for a ready TextureCameraPreview, then calls
 * startPreview, which opens the camera lazily through openCamera. stopCamera releases the camera
 * and sets mCamera to null, so toggleCamera, setPreviewParameters and restartCamera all work by
 * stopping and starting again. Captured photos are decoded with downsampling, then rotated to
 * portrait and, for the front camera, flipped.
 */
package com.lanvitor.android.sdk.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.lanvitor.android.sdk.camera.views.TextureCameraPreview;

import java.util.Iterator;
import java.util.List;

public class Camera1 extends BaseCameraController {

    /**
     * Null means the camera is closed. Every release sets it back to null, and the public entry
     * points check it before use.
     */
    private Camera mCamera;
    /**
     * Kept across reopens: openCamera applies it to the back camera, while the front camera is
     * always set to off.
     */
    private String mFlashMode = "off";
    /**
     * A value of -1 means "not computed yet"; getOrientation runs only while it is still -1, and
     * the cached value is reused by startPreview.
     */
    private int orientation = -1;
    /**
     * Last requested zoom as a fraction of the maximum, stored even while the camera is closed.
     */
    private float mZoomValue;

    private VideoRecorder videoRecorder;

    /**
     * Chosen in openCamera and 0 before then. They size the NV21 callback buffers and are passed
     * along with each preview frame.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;

    /**
     * Chosen in openCamera to match the preview's aspect ratio; decodeBitmap uses them to compute
     * the sample size.
     */
    private int mPictureWidth;
    private int mPictureHeight;

    public Camera1(Activity activity) {
        super(activity);
    }

    /**
     * Opens the camera only if it is not already open, and registers this object as its error
     * callback. When parameters are available, it configures the preview, flash, focus and picture
     * size. Any exception, including a null size from getCameraPreferredResolution, releases the
     * camera and reports onCameraError.
     */
    @Override
    void openCamera() {
        super.openCamera();

        try {
            if (mCamera == null) {
                mCamera = Camera.open(mCameraId);
            }
            mCamera.setErrorCallback(this);

            final Camera.Parameters param = mCamera.getParameters();
            if (param != null) {

                final Size size = getCameraPreferredResolution(param.getSupportedPreviewSizes(), mTargetSize);
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
                // NV21 uses 12 bits per pixel, which is why every frame buffer holds width *
                // height * 3 / 2 bytes.
                param.setPreviewFormat(ImageFormat.NV21);
                param.setPreviewSize(mPreviewWidth, mPreviewHeight);

                // Only the camera parameter is forced off here; mFlashMode keeps the user's choice
                // for when the back camera is used again.
                if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    //前置摄像头不支持闪光灯
                    param.setFlashMode("off");
                } else {
                    param.setFlashMode(mFlashMode);
                    //只有后置摄像头支持自动对焦
                    param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // The chosen preview size is the target here, so the picture gets the same aspect
                // ratio as what the user sees.
                final Size pictureSize = getCameraPreferredResolution(param.getSupportedPictureSizes(), new Size(mPreviewWidth, mPreviewHeight));
                mPictureWidth = pictureSize.width;
                mPictureHeight = pictureSize.height;
                param.setPictureSize(pictureSize.width, pictureSize.height);
                mCamera.setParameters(param);
            }
            if (orientation == -1) {
                orientation = getOrientation();
            }
            mCamera.setDisplayOrientation(orientation);
        } catch (Exception e) {
            // The camera is released on failure so that the next startPreview tries a fresh
            // Camera.open.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            if (mCameraCallback != null) {
                mCameraCallback.onCameraError();
            }
            e.printStackTrace();
        }
    }

    /**
     * Makes up to three passes. First it returns an exact match. Next it picks the same-ratio size
     * wider than the target whose area is closest to the target's. Last it falls back to the first
     * same-ratio size in list order. It returns null when no size shares the ratio. Example with
     * target 1280x720 and list {960x540, 1920x1080, 2560x1440}: there is no exact match; 1920x1080
     * differs in area by 1,152,000 and 2560x1440 by 2,764,800, so 1920x1080 wins.
     */
    private Size getCameraPreferredResolution(List<Camera.Size> sizeList, Size preferred) {
        Size result = null;
        int lowestSize = 0;

        // Ratios are compared as floats with Float.compare, so a size must match to float
        // precision. 1280x720 and 1920x1080 both give 1.7777778.
        double preferredAspectRatio = preferred.width * 1.0f / preferred.height;

        int targetWidth = preferred.width;
        int targetHeight = preferred.height;

        for (Camera.Size size : sizeList) {
            if (size.width == targetWidth && size.height == targetHeight) {
                return new Size(size.width, size.height);
            }
        }

        for (Camera.Size size : sizeList) {
            double aspectRatio = size.width * 1.0f / size.height;
            boolean ratioValid = Float.compare((float) preferredAspectRatio, (float) aspectRatio) == 0;
            // Only strictly wider sizes count here; narrower ones with the same ratio are reached
            // only by the fallback loop.
            if (ratioValid && size.width > targetWidth) {
                if (result == null) {
                    result = new Size(size.width, size.height);
                    lowestSize = Math.abs((size.width * size.height) - (targetWidth * targetHeight));
                    continue;
                }
                int curSize = Math.abs((size.width * size.height) - (targetWidth * targetHeight));
                if (curSize < lowestSize) {
                    lowestSize = curSize;
                    result = new Size(size.width, size.height);
                }
            }
        }

        if (result == null) {
            for (Camera.Size size : sizeList) {
                double aspectRatio = size.width * 1.0f / size.height;
                boolean ratioValid = Float.compare((float) preferredAspectRatio, (float) aspectRatio) == 0;
                if (ratioValid) {
                    result = new Size(size.width, size.height);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void toggleCamera() {
        // Flips between back and front. A closed camera just keeps the new id for its next open,
        // while an open one is restarted so the switch takes effect.
        super.toggleCamera();
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // camera 不为null 需要重新open
        if (mCamera != null) {
            stopCamera();
            startCamera();
        }
    }

    @Override
    public void setPreviewParameters(boolean isFront, Size size) {
        mTargetSize = size;
        mCameraId = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (mCamera != null) {
            stopCamera();
            startCamera();
        }
    }

    @Override
    public void startPreview(TextureView textureView) {
        super.startPreview(textureView);
        if (mCamera == null) {
            openCamera();
        }
        if (mCamera == null) return;
        if (null == textureView) return;
        try {
            mCamera.addCallbackBuffer(new byte[mPreviewWidth * mPreviewHeight * 3 / 2]);
            mCamera.addCallbackBuffer(new byte[mPreviewWidth * mPreviewHeight * 3 / 2]);
            mCamera.addCallbackBuffer(new byte[mPreviewWidth * mPreviewHeight * 3 / 2]);
            mCamera.setPreviewCallbackWithBuffer(this);

            mCamera.setPreviewTexture(textureView.getSurfaceTexture());
            mCamera.setDisplayOrientation(orientation);
            mCamera.startPreview();

            // Autofocus is started only for the back camera, matching the FOCUS_MODE_AUTO that
            // openCamera sets on that camera alone.
            if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCamera.autoFocus(this);
            }
        } catch (Exception e) {
            if (mCameraCallback != null) {
                mCameraCallback.onCameraError();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void stopCamera() {
        super.stopCamera();
        mIsAutoFocusing = false;
        mIsTaking = false;
        if (mCamera == null) return;
        if (videoRecorder != null) {
            videoRecorder.cancelRecord();
        }
        try {
            // Passing null clears the callback that was registered through
            // setPreviewCallbackWithBuffer.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startCamera() {
        super.startCamera();
        if (mPreview.isReady() && mPreview instanceof TextureCameraPreview) {
            TextureView textureView = ((TextureCameraPreview) mPreview).getView();
            startPreview(((TextureCameraPreview) mPreview).getView());
            resetPreviewMatrix(textureView);
            if (videoRecorder != null && !videoRecorder.isRecord()) {
                videoRecorder.resetMediaRecorder(mCamera);
            }
        }
    }

    @Override
    public void restartCamera() {
        super.restartCamera();
        if (mCamera == null) {
            startCamera();
        } else {
            stopCamera();
            startCamera();
        }
    }

    @Override
    public void takePicture(final CameraController.CameraTakePictureListener cameraTakePictureListener) {
        if (mCamera == null || mIsTaking) {
            return;
        }
        mCamera.cancelAutoFocus();
        mIsTaking = true;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (cameraTakePictureListener != null) {
                    Bitmap bitmap = decodeBitmap(data);

                    // A landscape result is rotated 90 degrees to portrait, so 1280x960 becomes
                    // 960x1280. For the front camera the bitmap is also flipped vertically after
                    // rotating.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(90);
                        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            matrix.postScale(1, -1);
                        }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    cameraTakePictureListener.onPictureTaken(bitmap);
                    // The platform stops the preview after a capture, so it is restarted here
                    // before mIsTaking is cleared.
                    mCamera.startPreview();
                    mIsTaking = false;
                } else {
                    mCamera.startPreview();
                    mIsTaking = false;
                }
            }
        });
    }

    private Bitmap decodeBitmap(byte[] data) {
        // The bound is 960x1280, using the picture size chosen in openCamera rather than the
        // JPEG's own header.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(mPictureWidth, mPictureHeight, 960, 1280);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Returns a power of two, doubling while both half-dimensions divided by the current value
     * still exceed the target. Example for 4000x3000 against 960x1280: the halves are 2000 and
     * 1500; at 1, 1500 > 1280 and 2000 > 960, so it doubles to 2; at 2, 750 is not > 1280, so the
     * result is 2.
     */
    private static int calculateInSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        int inSampleSize = 1;
        if (srcHeight > targetHeight || srcWidth > targetWidth) {
            final int halfHeight = srcHeight / 2;
            final int halfWidth = srcWidth / 2;
            while ((halfHeight / inSampleSize) > targetHeight
                    && (halfWidth / inSampleSize) > targetWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        if (mPreview instanceof TextureCameraPreview) {
            resetPreviewMatrix(((TextureCameraPreview) mPreview).getView());
        }
    }

    /**
     * scale is the surface's aspect ratio divided by the target's; a scale of exactly 1 leaves the
     * transform untouched. Example: a 1080x2160 surface with a 1280x720 target gives 1080 * 1280 /
     * 720 / 2160 = 0.889. With a 16:9 preview this becomes a uniform 1.125 zoom around the centre.
     * A 1080x1920 surface gives 1.0 and returns early.
     */
    private void resetPreviewMatrix(TextureView textureView) {
        Size surfaceSize = mPreview.getSurfaceSize();
        int outputWidth = surfaceSize.width;
        int outputHeight = surfaceSize.height;
        float scale;
        if (outputWidth > outputHeight) {
            scale = outputHeight * 1.0f * mTargetSize.width / outputWidth / mTargetSize.height;
        } else {
            scale = outputWidth * 1.0f * mTargetSize.width / mTargetSize.height / outputHeight;
        }
        int result = Float.compare(scale, 1.0f);
        if (result == 0) {
            return;
        }

        Matrix txform = new Matrix();
        // Integer division treats sizes as 16:9 when both quotients agree; 1280/16 = 80 and 720/9
        // = 80.
        if (mPreviewWidth / 16 == mPreviewHeight / 9) {
            if (result == 1) {
                // Stretches vertically, anchored at the top edge.
                txform.setScale(1, scale, outputWidth / 2, 0);
            } else {
                scale = 1 / scale;
                txform.setScale(scale, scale, outputWidth / 2, outputHeight / 2);
            }
        } else {
            // A non-16:9 preview is stretched along one axis only, centred on the other.
            if (outputWidth > outputHeight) {
                txform.setScale(scale, 1, 0, outputHeight / 2);
            } else {
                txform.setScale(1, scale, outputWidth / 2, 0);
            }
        }
        textureView.setTransform(txform);
    }

    /**
     * Cancels a focus that is still running and then starts a new one; mIsAutoFocusing is cleared
     * again in onAutoFocus. Exceptions from the camera are ignored.
     */
    public void autoFocus() {
        try {
            if (mIsAutoFocusing) {
                mCamera.cancelAutoFocus();
            }
            if (mCamera != null) {
                mIsAutoFocusing = true;
                mCamera.autoFocus(this);
            }
        } catch (Exception e) {
            // 对焦失败时忽略
        }
    }

    @Override
    public void handleFocus(View view, MotionEvent event) {
        autoFocus();
    }

    /**
     * Maps a view point into the camera's -1000..1000 area space, with a square of side 200 *
     * areaMultiplier clamped to that range. Example: x = 540 in a 1080-wide view maps to 0, so
     * with multiplier 1 the square spans -100..100.
     */
    private static Rect calculateCameraTapArea(float x, float y, float areaMultiplier, int viewWidth, int viewHeight) {
        int areaSize = Float.valueOf(200f * areaMultiplier).intValue();
        int centerX = (int) (x / viewWidth * 2000 - 1000);
        int centerY = (int) (y / viewHeight * 2000 - 1000);

        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int right = clamp(centerX + areaSize / 2, -1000, 1000);
        int bottom = clamp(centerY + areaSize / 2, -1000, 1000);

        RectF rectf = new RectF(left, top, right, bottom);

        return new Rect(Math.round(rectf.left), Math.round(rectf.top), Math.round(rectf.right), Math.round(rectf.bottom));
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    @Override
    public Size getPreviewSize() {
        return new Size(mPreviewWidth, mPreviewHeight);
    }

    @Override
    public Size getSurfaceSize() {
        return mPreview.getSurfaceSize();
    }

    @Override
    public boolean isFacingFront() {
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public void setFlashMode(String flashMode) {
        super.setFlashMode(flashMode);
        mFlashMode = flashMode;
        if (mCamera != null && mCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public String getFlashMode() {
        return mFlashMode;
    }

    @Override
    public VideoRecorderController getMediaRecorder() {
        if (videoRecorder == null) {
            videoRecorder = new VideoRecorder();
        }
        if (!videoRecorder.hasReady()) {
            videoRecorder.resetMediaRecorder(mCamera);
        }
        return videoRecorder;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        super.onAutoFocus(success, camera);
        mIsAutoFocusing = false;
    }

    @Override
    public void onError(int error, Camera camera) {
        super.onError(error, camera);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        super.onPreviewFrame(data, camera);
        if (data == null) {
            camera.addCallbackBuffer(new byte[mPreviewWidth * mPreviewHeight * 3 / 2]);
            return;
        }

        if (mCameraCallback != null) {
            mCameraCallback.onPreviewFrame(camera, data, mPreviewWidth, mPreviewHeight, mCameraId);
        }
    }

    /**
     * Combines the display rotation with the sensor mount angle; the front camera's result is
     * mirrored. Example: a back sensor at 90 with rotation 0 gives (90 - 0 + 360) % 360 = 90. A
     * front sensor at 270 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
     */
    private int getOrientation() {
        int degree = 0;
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int result = 0;
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degree) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degree + 360) % 360;
        }
        return result;
    }

    @Override
    public void zoomCamera(float zoomValue) {
        mZoomValue = zoomValue;
        // Nothing is applied while mCamera is null; zoomValue is a fraction of the maximum, e.g.
        // 0.5 with max 60 sets 30.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters para = mCamera.getParameters();
        // Devices without zoom keep the stored fraction, but nothing is applied. The cast
        // truncates, so 0.99 with a max of 60 gives 59.
        if (!para.isZoomSupported()) {
            return;
        }
        int maxZoom = para.getMaxZoom();
        para.setZoom((int) (mZoomValue * maxZoom));
        mCamera.setParameters(para);
    }

    /**
     * Returns the last requested fraction, even if it was never applied to a camera.
     */
    public float getOldValue() {
        return mZoomValue;
    }
}
