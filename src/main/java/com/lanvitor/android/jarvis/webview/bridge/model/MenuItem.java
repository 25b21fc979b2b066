/*
 * Describes one sheet entry built in code. Both short constructors delegate to the four-argument
 * one, and each leaves the other icon source empty.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * One entry of the "more" or share sheet: its id, its text and its icon, a resource (iconRes) or a
 * URL (iconUrl).
 */
@Keep
public final class MenuItem implements Serializable {
    private int id;
    private String text;
    private String iconUrl;
    private int iconRes;

    /**
     * URL icon only. iconRes becomes 0, and Android never assigns 0 as a resource id, so 0 means
     * there is no resource.
     */
    public MenuItem(int id, String text, String iconUrl) {
        this(id, text, iconUrl, 0);
    }

    /**
     * Resource icon only. iconUrl becomes null.
     */
    public MenuItem(int id, String text, int iconRes) {
        this(id, text, null, iconRes);
    }

    public MenuItem(int id, String text, String iconUrl, int iconRes) {
        this.id = id;
        this.text = text;
        this.iconUrl = iconUrl;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }
}
