/*
 * Holds the alert's four strings. There are no setters and no constructor, so each field stays
 * null unless reflection or deserialisation fills it.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of AlertBridge: the dialog's title and message and its two buttons' texts.
 */
@Keep
public final class AlertBridgeItem implements Serializable {
    private String title;
    private String message;
    /**
     * Button texts. Which button was tapped goes back to the page as AlertBridgeResultItem's
     * action.
     */
    private String cancel;
    private String other;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCancel() {
        return cancel;
    }

    public String getOther() {
        return other;
    }
}
