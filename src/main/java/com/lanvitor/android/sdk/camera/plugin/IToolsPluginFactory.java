/*
 * Implementations return the ToolsPlugin for one tool-bar button, built from the given
 * CameraContext.
 */
package com.lanvitor.android.sdk.camera.plugin;

import com.lanvitor.android.sdk.camera.CameraContext;

/**
 * Makes a tool of the camera's tool bar; registered under the tool's id in CameraPluginRegistry.
 */
public interface IToolsPluginFactory {
    ToolsPlugin newInstance(CameraContext context);
}
