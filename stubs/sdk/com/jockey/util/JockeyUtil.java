/*
 * Stand-in for the Jockey fork (see com.jockey.Jockey): its debug log switch.
 */
package com.jockey.util;

import android.util.Log;

public final class JockeyUtil {

    public static boolean DEBUG = false;

    public static void d(String message) {
        if (DEBUG) {
            Log.d("Jockey", message);
        }
    }
}
