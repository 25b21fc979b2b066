/*
 * Static helpers that read the app's own package info and label, and switch WebView remote
 * debugging.
 */
package com.lanvitor.android.jarvis.webview.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

public class JarvisCommonUtil {

    /**
     * The app's version name, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package info; versionName is null when the manifest sets
            // none, and that null is returned as "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app's label (its package name when it has none).
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Lets desktop Chrome inspect the app's web views.
     */
    public static void setChromeDebug(boolean enable) {
        // The switch is process-wide: it covers every WebView in the app, including ones created
        // later.
        WebView.setWebContentsDebuggingEnabled(enable);
    }
}
