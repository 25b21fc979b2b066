/*
 * Writes info-level log messages, all under one fixed tag shared by the media code.
 */
package com.lanvitor.android.sdk.media.util;

import android.util.Log;

public final class DebugUtil {
    private static final String TAG = "SCMedia";

    private DebugUtil() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
