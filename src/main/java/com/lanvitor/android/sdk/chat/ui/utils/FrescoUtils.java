/*
 * Fresco helpers for the chat screens.
 */
package com.lanvitor.android.sdk.chat.ui.utils;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco helpers of the chat screens.
 */
public final class FrescoUtils {

    private FrescoUtils() {
    }

    /** Shows the app's drawable in the view, playing it if it is animated. */
    public static void loadGif(SimpleDraweeView view, int drawableRes) {
        // Fresco's local resource scheme, with the numeric resource id as the path, loads a
        // drawable from the app's own resources.
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(drawableRes)).build();
        // Passing the old controller lets Fresco reuse it, and auto-play starts an animated
        // drawable as soon as it is loaded.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }
}
