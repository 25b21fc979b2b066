/*
 * Holds one action string. It has no setter, so it stays null unless reflection or deserialisation
 * fills it.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of ControlWebVCBridge: the action to take on the page or its buttons.
 */
@Keep
public final class ControlWebVCItem implements Serializable {
    private String action;

    public String getAction() {
        return action;
    }
}
