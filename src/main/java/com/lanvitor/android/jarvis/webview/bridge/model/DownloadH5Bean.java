/*
 * Holds the one zip URL string. It has no setter, so it stays null unless deserialisation fills
 * it.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of DownLoadH5Handler: the URL of the H5 zip.
 */
@Keep
public final class DownloadH5Bean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
