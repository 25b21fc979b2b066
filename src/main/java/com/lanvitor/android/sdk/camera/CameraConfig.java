/*
 * Wraps one int lens facing, set at construction and never changed, which tools receive in
 * notifyCameraConfigChange.
 */
package com.lanvitor.android.sdk.camera;

/**
 * What the tools are told of the camera: which lens is in use (a Camera.CameraInfo facing).
 */
public class CameraConfig {
    private final int cameraFacing;

    public CameraConfig(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }
}
