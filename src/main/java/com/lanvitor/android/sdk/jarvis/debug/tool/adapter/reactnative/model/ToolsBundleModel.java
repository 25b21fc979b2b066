package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model;

/**
 * A React Native bundle, as the debug tool lists them.
 */
public class ToolsBundleModel {
}
