/*
 * Wraps a single tagStr string as a Serializable value; it is null until setTagStr is called, and
 * any string is accepted.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public final class StackManagerBean implements Serializable {
    private String tagStr;

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }
}
