/*
 * A mutable holder with a getter and a setter for each field, so code can build or change a link
 * before it is shared. Nothing checks that url or imageUrl is well formed.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A link to share: title, text, target URL and image.
 */
@Keep
public final class ShareLinkItem implements Serializable {
    private String title;
    private String content;
    private String url;
    /**
     * Stays null until it is set, because no default is filled in here.
     */
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
