/*
 * Keeps every value as a String, width and height included. No number conversion happens here, so
 * a non-numeric size passes through unchanged.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of CutImageBridge, handed on as they are to the route that crops the image.
 */
@Keep
public final class CutImageItem implements Serializable {
    /** The picture (local path or URL) and the size of the crop in pixels, as the route takes them. */
    private String imageUrl;
    private String width;
    private String height;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
