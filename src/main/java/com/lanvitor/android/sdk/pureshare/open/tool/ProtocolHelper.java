/*
 * Builds a webv route URI with the page URL and an optional title as query parameters, and starts
 * it through Router.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

import android.content.Context;
import android.net.Uri;

import com.lanvitor.android.router.core.Router;

/**
 * Opens a web page in the app's web view (route webv).
 */
public class ProtocolHelper {

    public static void routerStartWebv(Context context, String url) {
        // The short form pushes the page without a title.
        routerStartWebv(context, url, null, false);
    }

    /**
     * @param isPresent true opens the page over the current screen (open.present), false pushes it
     */
    public static void routerStartWebv(Context context, String url, String title, boolean isPresent) {
        // appendQueryParameter encodes the url, so any ? or & inside it stays part of the url
        // value.
        Uri.Builder protocol = Uri.parse(isPresent ? "dfc://open.present/webv" : "dfc://open/webv").buildUpon()
                .appendQueryParameter("url", url);
        if (title != null) {
            protocol.appendQueryParameter("title", title);
        }
        Router.start(context, protocol.build().toString());
    }
}
