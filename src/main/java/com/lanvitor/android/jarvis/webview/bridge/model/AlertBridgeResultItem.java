/*
 * Holds the one number written back to the page. The int field starts at 0, so a result that is
 * never set reads as the cancel button.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * AlertBridge's answer: 0 for the cancel button, 1 for the other one.
 */
@Keep
public final class AlertBridgeResultItem implements Serializable {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
