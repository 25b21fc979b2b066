/*
 * Writes a cookie string for a URL into the WebView's shared CookieManager, creating and syncing
 * the legacy CookieSyncManager on API levels before Lollipop.
 */
package com.lanvitor.android.jarvis.webview.bridge.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtil {

    public static void syncCookie(Context context, String url, String cookie) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Creating the instance first lets the getInstance call at the sync step succeed on
            // these older versions.
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }
    }
}
