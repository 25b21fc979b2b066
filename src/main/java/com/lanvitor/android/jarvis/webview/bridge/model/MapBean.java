/*
 * Holds the one keyword string. It has no setter, so it stays null unless deserialisation fills
 * it.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of MapBridge: the place to search for in the map app.
 */
@Keep
public final class MapBean implements Serializable {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
