/*
 * Defines the camera contract: its abstract methods cover capture, preview, facing, flash, focus,
 * zoom and recording. It also holds the state subclasses share: camera id, target size, preview,
 * activity, callback and the autofocus/capture flags. As the preview's surface callback, it starts
 * the camera once a surface becomes available.
 */
package com.lanvitor.android.sdk.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.lanvitor.android.sdk.camera.interfaces.ICameraCallback;
import com.lanvitor.android.sdk.camera.views.CameraPreview;

public abstract class CameraController implements CameraPreview.SurfaceCallback {

    /**
     * 1280x720 is used as mTargetSize until setPreviewParameters replaces it.
     */
    static final Size DEFAULT_PREVIEW_SIZE = new Size(1280, 720);

    /**
     * The state constants are package-private, as is mCameraState, which starts at STATE_STOPPED.
     */
    final static int STATE_STOPPING = -1;
    final static int STATE_STOPPED = 0;
    final static int STATE_STARTING = 1;
    final static int STATE_STARTED = 2;

    public abstract void takePicture(CameraTakePictureListener cameraTakePictureListener);


    public interface CameraTakePictureListener {
        void onPictureTaken(Bitmap bitmap);//获取图片
    }

    abstract void openCamera();

    public abstract void startPreview(TextureView textureView);

    public abstract void toggleCamera();

    public abstract void setPreviewParameters(boolean isFront, Size size);

    public abstract void release();

    public abstract void setFlashMode(String flashMode);

    public abstract void handleFocus(View view, MotionEvent event);

    public abstract Size getPreviewSize();

    public abstract Size getSurfaceSize();

    public abstract boolean isFacingFront();

    public abstract String getFlashMode();

    public abstract void zoomCamera(float zoomValue);

    /**
     * Package-private so subclasses can set and clear them: they guard against overlapping focus
     * and capture requests.
     */
    boolean mIsAutoFocusing;
    boolean mIsTaking;

    int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    Size mTargetSize = DEFAULT_PREVIEW_SIZE;
    CameraPreview mPreview;
    Activity mActivity;
    ICameraCallback mCameraCallback;
    int mCameraState = STATE_STOPPED;

    public CameraController(Activity activity) {
        mActivity = activity;
    }

    public void setCameraCallback(ICameraCallback callback) {
        mCameraCallback = callback;
    }

    public void setPreview(CameraPreview preview) {
        mPreview = preview;
    }


    /**
     * The surface dimensions are ignored here; a surface merely becoming available is what
     * triggers startCamera.
     */
    @Override
    public void onSurfaceAvailable(int surfaceWidth, int surfaceHeight) {
        startCamera();
    }

    public abstract void stopCamera();

    public abstract void startCamera();

    public abstract void restartCamera();

    @Override
    public void onSurfaceChanged() {

    }

    /**
     * Package-private, so only code in this package, such as CameraContext, can reach the
     * recorder.
     */
    abstract VideoRecorderController getMediaRecorder();
}
