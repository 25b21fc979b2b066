/*
 * Pairs a list of MenuItem share entries with an OnShareItemClickListener so both travel together
 * as one Serializable object; nothing is copied or checked for null.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import com.lanvitor.android.jarvis.webview.bridge.widget.OnShareItemClickListener;

import java.io.Serializable;
import java.util.List;

@Keep
public final class ShareAdapterItem implements Serializable {
    private List<MenuItem> shareItemList;
    private OnShareItemClickListener listener;

    public void setShareItemList(List<MenuItem> shareItemList) {
        this.shareItemList = shareItemList;
    }

    public void setListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are taken by the only constructor, though either may be null; the setters can
     * replace them later.
     */
    public ShareAdapterItem(List<MenuItem> shareItemList, OnShareItemClickListener listener) {
        this.shareItemList = shareItemList;
        this.listener = listener;
    }

    public List<MenuItem> getShareItemList() {
        return shareItemList;
    }

    public OnShareItemClickListener getListener() {
        return listener;
    }
}
