/*
 * Holds one title string. It has no setter, so it stays null unless deserialisation fills it.
 */
package com.lanvitor.android.jarvis.webview.bridge.model.navigation;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of SetWebViewTitle: the title text.
 */
@Keep
public final class TitleTextBean implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
