/*
 * Holds the gallery request. The Integer fields are boxed, so they stay null when absent and a
 * reader can tell a missing index or flag from 0.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of BrowsePicBridge, handed on as they are to the route that shows the gallery.
 */
@Keep
public final class BrowseImageItem implements Serializable {
    /** The pictures' URLs, the one shown first, and 1 to let the user delete pictures. */
    private String[] pics;
    private Integer index;
    private Integer enableDelete;

    public String[] getPics() {
        return pics;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer getEnableDelete() {
        return enableDelete;
    }
}
