package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative;

/**
 * Receives a result of the React Native adapter (no adapter in this app answers one).
 */
public interface ToolsLambdaCallback<T> {
}
