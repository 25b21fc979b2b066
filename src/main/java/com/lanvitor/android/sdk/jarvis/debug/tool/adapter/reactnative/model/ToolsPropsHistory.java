package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model;

/**
 * The props a React Native page was opened with.
 */
public class ToolsPropsHistory {
}
