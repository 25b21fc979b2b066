/*
 * A plain ImageView subclass with only the context constructor, so it can be built in code but not
 * inflated from XML.
 */
package com.lanvitor.android.jarvis.webview.navigation.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The search box's background in the navigation bar; a tap opens the search route.
 */
public class SearchImageView extends ImageView {

    public SearchImageView(Context context) {
        super(context);
    }
}
