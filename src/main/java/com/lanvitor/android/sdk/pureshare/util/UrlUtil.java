/*
 * Builds a URL-encoded query string from a map and appends it to a URL.
 */
package com.lanvitor.android.sdk.pureshare.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class UrlUtil {

    public static String getUrlWithMap(String url, Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != map) {
            for (String key : map.keySet()) {
                // The builder is empty only before the first pair, because every pair writes at
                // least "key=", so "&" falls only between pairs; {a: "x y", b: null} gives
                // "a=x%20y&b=" in keySet order.
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append("&");
                }
                stringBuilder.append(Uri.encode(key)).append("=");
                if (!TextUtils.isEmpty(map.get(key))) {
                    stringBuilder.append(Uri.encode(map.get(key)));
                }
            }
            // A null or empty map returns the url unchanged, with no trailing "?".
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                url = url + "?" + stringBuilder.toString();
            }
        }
        return url;
    }
}
