/*
 * Declares the frame and error callbacks a camera controller sends, each frame with its size and
 * camera id.
 */
package com.lanvitor.android.sdk.camera.interfaces;

import android.hardware.Camera;

/**
 * What a camera controller reports: each preview frame (NV21) and failures.
 */
public interface ICameraCallback {
    void onPreviewFrame(Camera camera, byte[] data, int previewWidth, int previewHeight, int cameraId);

    void onCameraError();
}
