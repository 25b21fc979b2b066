package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model;

/**
 * A version of a React Native bundle, as the debug tool lists them.
 */
public class ToolsBundleDetailModel {
}
