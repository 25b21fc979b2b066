package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model;

/**
 * The result of switching a React Native bundle to another version.
 */
public class ToolsHistoryBundleResponse {
}
