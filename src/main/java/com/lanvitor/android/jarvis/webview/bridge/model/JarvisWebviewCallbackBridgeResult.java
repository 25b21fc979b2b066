/*
 * Carries one flag back to the page. The constructor sets it and there is no setter, so a result
 * never changes after it is built.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * JarvisWebviewCallbackBridge's answer: whether the opener's route callback was reached.
 */
@Keep
public final class JarvisWebviewCallbackBridgeResult implements Serializable {
    private boolean success;

    public JarvisWebviewCallbackBridgeResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
