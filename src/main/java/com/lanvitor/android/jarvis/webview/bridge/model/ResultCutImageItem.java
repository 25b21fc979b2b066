/*
 * Both final fields are set once in the constructor and have no getters, so only reflection or
 * serialisation can read them.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * CutImageBridge's answer, as the cropping route gives it.
 */
@Keep
public final class ResultCutImageItem implements Serializable {
    /** The cropped picture's file, or why there is none. */
    private final String path;
    private final String error;

    public ResultCutImageItem(String path, String error) {
        this.path = path;
        this.error = error;
    }
}
