/*
 * Immutable value holding the xpath text, a view resource id string and a list-mode flag that
 * together locate a view; it is built directly or parsed by Gson from the xpath JSON of
 * PageConfig.Config.
 */
package com.lanvitor.android.hades.entity;

import java.io.Serializable;

/**
 * 用于定位当前View的XPath所需要的属性
 *
 */

public class ViewIdContent implements Serializable {

    private String xpath;

    private String viewRId;

    private boolean listMode;

    public ViewIdContent(String xpath, String viewRId, boolean listMode) {
        this.xpath = xpath;
        this.viewRId = viewRId;
        this.listMode = listMode;
    }

    public String getXpath() {
        return xpath;
    }

    public String getViewRId() {
        return viewRId;
    }

    public boolean isListMode() {
        return listMode;
    }
}
