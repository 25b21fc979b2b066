package com.lanvitor.android.jarvis.webview.navigation.util;

import android.util.Log;

public class Logger {

    /**
     * Shared tag for all navigation logs.
     */
    private final static String TAG = "JARVIS_WEB_NAVIGATION";

    public static void d(String logString) {
        Log.d(TAG , logString);
    }

    public static void d(Exception e) {
        // Logged at error level despite the method name; getMessage may be null, so it is passed
        // through String.valueOf before reaching Log.e.
        Log.e(TAG, String.valueOf(e.getMessage()));
    }
}
