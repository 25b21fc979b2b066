/*
 * Converts minutes to milliseconds in long arithmetic, so 60 gives 3,600,000 without int overflow.
 */
package com.lanvitor.android.sdk.dingpushlibrary.utils;

/**
 * Time units of the Ding push (its "later" delay is in minutes).
 */
public class TimeUtil {

    public static long minutes2Millis(int minutes) {
        return minutes * 60_000L;
    }
}
