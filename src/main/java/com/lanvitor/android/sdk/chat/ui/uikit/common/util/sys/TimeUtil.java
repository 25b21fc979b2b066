/*
 * Formats a timestamp for chat lists by comparing its calendar year and day of year with now. It
 * picks one of four patterns, all with the China locale.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the chat lists show them.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Today's times as "HH:mm", yesterday's as "昨天 HH:mm", this year's as "M月d日", older ones as
     * "yyyy/M/d".
     */
    public static String getListTimeShowString(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = then.getTime();
        // The year test runs first, so a time from the last day of the previous year, seen on the
        // first day of this year, prints as yyyy/M/d, never as yesterday.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(date);
        }
        // The difference is only meaningful within one year: 0 means today and 1 yesterday. Any
        // other value, including negative ones from future times, gets the M月d日 form.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
    }
}
