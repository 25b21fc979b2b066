/*
 * Implementations return the CameraPlugin a camera screen uses, built from the given
 * CameraContext.
 */
package com.lanvitor.android.sdk.camera.plugin;

import com.lanvitor.android.sdk.camera.CameraContext;

/**
 * Makes a camera plugin for a camera screen; registered under the plugin's id in
 * CameraPluginRegistry.
 */
public interface ICameraPluginFactory {
    CameraPlugin newInstance(CameraContext context);
}
