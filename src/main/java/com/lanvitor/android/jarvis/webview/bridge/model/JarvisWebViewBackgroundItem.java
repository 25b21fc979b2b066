/*
 * Holds one color string, stored and returned unchanged; no format is parsed or checked, and null
 * is accepted.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

/**
 * Description: JarvisWebView的背景色item
 */

public class JarvisWebViewBackgroundItem {

    // 颜色
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
