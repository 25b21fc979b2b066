/*
 * Holds one list of H5MoreMenuItem entries as a Serializable value; setItems keeps the caller's
 * own list, so null or later changes to it show through getItems.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public final class H5MoreItem implements Serializable {

    private List<H5MoreMenuItem> items;

    public List<H5MoreMenuItem> getItems() {
        return items;
    }

    public void setItems(List<H5MoreMenuItem> items) {
        this.items = items;
    }
}
