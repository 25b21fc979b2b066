/*
 * Names a button to delete without carrying its content. Both strings are set once in the
 * constructor, and there are no setters to change them.
 */
package com.lanvitor.android.jarvis.webview.bridge.model.navigation;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A button of the navigation bar by its side (mode) and position.
 */
@Keep
public final class TitleBarIndexBean implements Serializable {
    private String position;
    private String mode;

    public TitleBarIndexBean(String position, String mode) {
        this.position = position;
        this.mode = mode;
    }

    public String getPosition() {
        return position;
    }

    public String getMode() {
        return mode;
    }
}
