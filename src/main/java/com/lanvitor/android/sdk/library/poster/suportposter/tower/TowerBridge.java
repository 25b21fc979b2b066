/*
 * Builds the router URI for a bridge call: the bridge becomes the path under the "dfc" scheme and
 * "open" authority, and each parameter becomes a query pair.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.tower;

import android.net.Uri;

import java.util.Map;

/**
 * Turns a poster page's bridge call into the router protocol of the route of the same name.
 */
public class TowerBridge {

    /**
     * E.g. bridge "posterSaveImage" with {posterPageType: "1"} gives
     * "dfc://open/posterSaveImage?posterPageType=1" (names and values URL-encoded).
     */
    public static String constructProcotolByBridge(String bridge, Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder().scheme("dfc").authority("open").appendPath(bridge);
        // A null map gives a URI with no query, and the pairs follow the map's iteration order.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
