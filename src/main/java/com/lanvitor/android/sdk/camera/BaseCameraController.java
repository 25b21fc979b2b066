/*
 * Fans camera events out to registered CameraLifecycle listeners. Each overridden operation and
 * Camera callback (autofocus, error, preview frame) loops over the listener list in registration
 * order and forwards its arguments. Only onSurfaceAvailable also invokes the CameraController
 * behaviour, calling super before notifying listeners. No method here touches the Camera object
 * itself, so any camera work is done by the listeners.
 */
package com.lanvitor.android.sdk.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the three Camera callback interfaces lets one instance serve as the camera's
 * autofocus, error and preview-frame callback.
 */
public abstract class BaseCameraController extends CameraController
        implements Camera.AutoFocusCallback, Camera.ErrorCallback, Camera.PreviewCallback {

    public BaseCameraController(Activity activity) {
        super(activity);
    }

    /**
     * Listeners in insertion order; duplicates are kept, so a listener registered twice is
     * notified twice.
     */
    private List<CameraLifecycle> lifecycles = new ArrayList<>();

    /**
     * 注册生命周期监听
     *
     * @param lifecycle 对象
     */
    public void registerCameraLifecycle(CameraLifecycle lifecycle) {
        // Null is skipped, so the event loops never meet a null listener.
        if (lifecycle != null) {
            this.lifecycles.add(lifecycle);
        }
    }

    @Override
    void openCamera() {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onOpenCamera();
        }
    }

    @Override
    public void toggleCamera() {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            // Passes the mCameraId held by the superclass; nothing here changes it before
            // notifying.
            cameraLifecycle.onSwitchCamera(mCameraId);
        }
    }

    @Override
    public void startPreview(TextureView textureView) {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onStartPreview(textureView);
        }
    }

    @Override
    public void stopCamera() {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onStopCamera();
        }
    }

    @Override
    public void startCamera() {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onStartCamera();
        }
    }

    @Override
    public void restartCamera() {

        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onRestartCamera();
        }
    }

    @Override
    public void setFlashMode(String flashMode) {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onSwitchFlashMode(flashMode);
        }
    }

    @Override
    public void onSurfaceAvailable(int width, int height) {
        // super runs first, so the base controller handles the new size before listeners are told.
        super.onSurfaceAvailable(width, height);
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onSurfaceAvailable(width, height);
        }
    }

    @Override
    public void onSurfaceChanged() {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onSurfaceChanged();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Every listener gets the same byte array, so a change made by one listener is seen by
        // those after it.
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void onError(int error, Camera camera) {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onError(error, camera);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onAutoFocus(success, camera);
        }
    }

    @Override
    public void zoomCamera(float distance) {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onZoomCamera(distance);
        }
    }

    @Override
    public void release() {
        for (CameraLifecycle cameraLifecycle : lifecycles) {
            cameraLifecycle.onRelease();
        }
    }
}
