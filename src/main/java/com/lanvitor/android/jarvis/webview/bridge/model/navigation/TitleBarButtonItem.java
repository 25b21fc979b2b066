/*
 * Holds one button, filled either from the page's data or in code through the four-argument
 * constructor. All four values are strings.
 */
package com.lanvitor.android.jarvis.webview.bridge.model.navigation;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * One button of TitleBarButton: its text or icon, its position on its side and the route protocol
 * a tap calls.
 */
@Keep
public final class TitleBarButtonItem implements Serializable {
    private String text;
    private String icon;
    /**
     * Kept as text. TitleBarIndexBean names a button with the same kind of position string when
     * one is deleted.
     */
    private String position;
    private String click;

    public TitleBarButtonItem(String text, String icon, String position, String click) {
        this.text = text;
        this.icon = icon;
        this.position = position;
        this.click = click;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getPosition() {
        return position;
    }

    public String getClick() {
        return click;
    }
}
