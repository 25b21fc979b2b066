/*
 * Holds one button request. show is a string and only "1" counts, so "true", "yes" or a missing
 * value all remove the button.
 */
package com.lanvitor.android.jarvis.webview.bridge.model.navigation;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of the SetLeftBar/SetRightBar/SetRightSubBar/SetCloseBar bridges: show "1" adds the
 * button with its title and image, anything else removes it.
 */
@Keep
public final class TitleBarItem implements Serializable {
    private String show;
    private String title;
    private String imageUrl;

    public String getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
