/*
 * Forwards warnings straight to android.util.Log under the caller's tag, with no filtering.
 */
package com.lanvitor.android.sdk.heatmap.lib.util;

import android.util.Log;

/**
 * The heat map's log.
 */
public final class Logger {

    private Logger() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
