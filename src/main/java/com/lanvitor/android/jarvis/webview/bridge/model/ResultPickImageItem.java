/*
 * The constructor stores the given list as it is, without copying it, and there is no getter.
 * Later changes to that list therefore show here too.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * CapturePicBridge's answer, as the photo route gives it.
 */
@Keep
public final class ResultPickImageItem implements Serializable {
    /** The picked pictures' URLs once uploaded. */
    private final List<String> urls;

    public ResultPickImageItem(List<String> urls) {
        this.urls = urls;
    }
}
