package com.lanvitor.android.sdk.camera;

/**
 * The plugin camera held in landscape (its orientation is set in the manifest), for the plugins
 * whose factories are ILandScapePluginFactory.
 */
public class AndroidSdkCameraLandScapeActivity extends AndroidSdkCameraActivity {
}
