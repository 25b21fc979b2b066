/*
 * A mutable holder of one text. Nothing checks the setter's value, so null or empty text is kept
 * as given.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A text to share.
 */
@Keep
public final class ShareTextItem implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
