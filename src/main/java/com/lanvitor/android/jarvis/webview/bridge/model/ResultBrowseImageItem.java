package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Result of image browsing; actionIndex is stored unchanged with no bounds check.
 */
@Keep
public final class ResultBrowseImageItem implements Serializable {
    private int actionIndex;

    public ResultBrowseImageItem(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }
}
