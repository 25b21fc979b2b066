/*
 * Writes info lines under the tag Prome, and only while the configured debug flag is on.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.util.Log;

import com.lanvitor.android.sdk.prome.Prome;

/**
 * The upgrade's log, written in debug (Prome.config.debug) only.
 */
public class PromeLog {

    public static void i(String message) {
        if (Prome.config.isDebug()) {
            Log.i("Prome", message);
        }
    }
}
