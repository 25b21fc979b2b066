/*
 * Holds the page URL and a raw Map of data. The Map has no type parameters, so its keys and values
 * reach the reader unchecked.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * Parameters of PushWebVCBridge: the page to open and the data handed to it.
 */
@Keep
public final class PushWebVCItem implements Serializable {
    private String url;
    private Map data;

    public String getUrl() {
        return url;
    }

    public Map getData() {
        return data;
    }
}
