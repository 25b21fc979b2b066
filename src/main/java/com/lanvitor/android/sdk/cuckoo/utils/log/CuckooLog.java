/*
 * Passes Cuckoo's messages to Android's verbose log under the caller's tag.
 */
package com.lanvitor.android.sdk.cuckoo.utils.log;

import android.util.Log;

/**
 * Cuckoo's own log lines; they reach logcat, and so the system-log plugin.
 */
public final class CuckooLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
