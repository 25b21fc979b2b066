/*
 * Rejects taps that come too soon after the last accepted one, using a single timestamp shared by
 * every caller in the process.
 */
package com.lanvitor.android.sdk.media.util;

import android.os.SystemClock;

public final class DoubleUtils {
    private static final long INTERVAL = 800;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    /** Whether this tap comes within 800 ms of the last one that passed. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected taps don't move lastClickTime, so taps at 1000, 1500 and 1900 ms give false,
        // true, false.
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
