/*
 * Holds a partial update to the bar's centre. The one-argument constructor sets only text and
 * leaves type and enable null, so a title change alters nothing else.
 */
package com.lanvitor.android.jarvis.webview.bridge.model.navigation;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Changes to the centre of the navigation bar; what is left null keeps its value.
 */
@Keep
public final class TitleBarCenter implements Serializable {
    private String text;
    /**
     * Has no setter, so type only comes from deserialisation.
     */
    private String type;
    private Boolean enable;

    public TitleBarCenter(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
