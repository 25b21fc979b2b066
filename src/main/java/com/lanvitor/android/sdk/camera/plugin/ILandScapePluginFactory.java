package com.lanvitor.android.sdk.camera.plugin;

/**
 * A plugin factory whose plugins are shown on the landscape camera screen.
 */
public interface ILandScapePluginFactory extends ICameraPluginFactory {
}
