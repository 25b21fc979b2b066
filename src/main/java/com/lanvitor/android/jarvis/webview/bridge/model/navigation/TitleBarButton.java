/*
 * Holds one side's button update. mode picks the side, and btn lists the buttons to merge by their
 * position strings.
 */
package com.lanvitor.android.jarvis.webview.bridge.model.navigation;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Buttons for one side of the navigation bar (mode leadMode or tailMode), merged into the bar's
 * buttons by position; enable, size and colour apply to that side when given (size only when above
 * 0).
 */
@Keep
public final class TitleBarButton implements Serializable {
    private String mode;
    private Boolean enable;
    /**
     * Starts as "0", so a request that sends no size is not above 0 and leaves that side's size
     * unchanged. The size is kept as text, so the reader must parse it.
     */
    private String size = "0";
    /**
     * Stays null when the request carries no colour.
     */
    private String color;
    private List<TitleBarButtonItem> btn;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public List<TitleBarButtonItem> getBtn() {
        return btn;
    }

    public void setBtn(List<TitleBarButtonItem> btn) {
        this.btn = btn;
    }
}
