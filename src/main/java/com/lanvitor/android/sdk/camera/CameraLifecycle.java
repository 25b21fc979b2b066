/*
 * Declares lifecycle hooks for the camera, combining them with the platform's autofocus, error and
 * preview-frame callbacks and the preview surface callback.
 */
package com.lanvitor.android.sdk.camera;

import android.hardware.Camera;
import android.view.TextureView;

import com.lanvitor.android.sdk.camera.views.CameraPreview;

public interface CameraLifecycle extends Camera.AutoFocusCallback, Camera.ErrorCallback, Camera.PreviewCallback, CameraPreview.SurfaceCallback {

    void onStartCamera();
    void onStopCamera();
    void onRestartCamera();
    void onOpenCamera();
    void onStartPreview(TextureView textureView);
    void onRelease();

    void onSwitchCamera(int cameraId);
    void onSwitchFlashMode(String flashMode);
    void onZoomCamera(float value);

}
