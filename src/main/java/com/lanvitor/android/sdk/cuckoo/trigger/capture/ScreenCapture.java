/*
 * Takes one screenshot through MediaProjection. The constructor turns the permission result into a
 * projection and creates a screen-sized RGBA_8888 ImageReader holding one image. startScreenShot
 * mirrors the screen onto the reader through a virtual display, and after 800 ms takes the latest
 * frame and stops the projection. SaveTask converts the frame to a bitmap off the main thread,
 * then releases the virtual display and reports to the listener. The constructor must run before
 * startScreenShot.
 */
package com.lanvitor.android.sdk.cuckoo.trigger.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

/**
 * Api requires 21
 * */

public class ScreenCapture {
    /**
     * Soft reference, so getContext can return null once the context is cleared.
     */
    private final SoftReference<Context> mRefContext;
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay;
    private Handler handler;
    private CaptureListener captureListener;


    public ScreenCapture(Context context, int resultCode, Intent dataIntent) {
        mRefContext = new SoftReference<Context>(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mediaProjectionManager = getMediaProjectionManager();
            mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, dataIntent);
            // With at most one image, acquireLatestImage always gets the newest frame; the image
            // must be closed before another can be acquired.
            mImageReader = ImageReader.newInstance(getScreenWidth(), getScreenHeight(), PixelFormat.RGBA_8888, 1);
        }
    }

    @TargetApi(21)
    private void virtualDisplay() {
        // Auto-mirror sends the default display's contents to the reader's surface at the system
        // density; no callback or handler is passed.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror", getScreenWidth(),
                getScreenHeight(),
                Resources.getSystem().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(),
                null,//VirtualDisplay.Callback
                null //Handler
        );
    }

    /**
     * Clears the pending delayed capture and stops the projection; a second call does nothing
     * because each field is null-checked and cleared.
     */
    public void cancleScreenShot() {
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    


    @TargetApi(19)
    public void startScreenShot(CaptureListener listener) {
        captureListener=listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            //先创建VirtualDisplay，之后再从ImageReader获取Image
            virtualDisplay();

            // new Handler() binds to the calling thread's Looper, so this must run on a looper
            // thread such as the main thread.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // acquireLatestImage can return null if no frame has arrived yet; SaveTask
                    // then returns null and the listener gets onFail.
                    Image image = mImageReader.acquireLatestImage();
                    new SaveTask().execute(image);
                    // Stopping here is fine because the image is already acquired; the virtual
                    // display is released later, in onPostExecute.
                    cancleScreenShot();
                }
            },800);
        }
    }



    public class SaveTask extends AsyncTask<Image, Void, Bitmap> {

        @Override
        @TargetApi(19)
        protected Bitmap doInBackground(Image... params) {

            // Null or empty input yields a null bitmap, reported as failure.
            if (params == null || params.length < 1 || params[0] == null) {
                return null;
            }

            Image image = params[0];

            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Row padding is counted in bytes. Example: width 1080, pixel stride 4, row stride
            // 4352 gives 4352 − 4320 = 32 bytes, or 8 pixels, so the bitmap is made 1088 wide to
            // match the buffer and then cropped to 1080.
            int rowPadding = rowStride - pixelStride * width;

            // create bitmap
            Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
            // Closing returns the buffer to the reader, which holds only one image.
            image.close();
            return bmp;
        }

        @Override
        @TargetApi(19)
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread after conversion, releasing the virtual display even when
            // the bitmap is null.
            if (null!= mVirtualDisplay){
                mVirtualDisplay.release();
            }
            // With no listener, the bitmap is dropped.
            if (null!=captureListener){
                if (null == bitmap) {
                    captureListener.onFail();
                    return;
                }
                captureListener.onFinish(bitmap);
            }
        }
    }


    @TargetApi(21)
    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    private Context getContext() {
        return mRefContext.get();
    }

    /**
     * Width and height both come from the system display metrics, so the reader and the virtual
     * display share one size.
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

}
