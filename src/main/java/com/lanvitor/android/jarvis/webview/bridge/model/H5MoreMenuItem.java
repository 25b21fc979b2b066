/*
 * Holds one menu entry as the page sends it. The int id defaults to 0 when absent, while text and
 * image stay null.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * One entry of the page's "more" menu.
 */
@Keep
public final class H5MoreMenuItem implements Serializable {
    private int id;
    private String text;
    private String image;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
