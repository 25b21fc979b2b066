package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Result of image browsing; actionIndex is stored unchanged with no bounds check. The gallery of route
 * browserPic answers the pictures left when it closes (urls).
 */
@Keep
public final class ResultBrowseImageItem implements Serializable {
    private int actionIndex;
    private List<String> urls;

    public ResultBrowseImageItem(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public ResultBrowseImageItem(List<String> urls) {
        this.urls = urls;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }
}
