/*
 * Creates a fresh plugin for each open chat; returning null leaves that chat without a plugin from
 * this factory.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

/**
 * Makes a chat screen's plugin (IMUIClient.registerImPluginFactory); each open chat gets its own.
 */
public interface ImPluginFactory {
    ImPlugin<?> create(PluginCreateParam param);
}
