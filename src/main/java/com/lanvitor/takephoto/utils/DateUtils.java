/*
 * Formats a duration by treating it as an instant after the epoch in UTC, so the pattern's fields
 * read as elapsed units.
 */
package com.lanvitor.takephoto.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lengths of videos as text.
 */
public final class DateUtils {
    public static final String FORMAT_MM_SS = "mm:ss";

    private DateUtils() {
    }

    /** A length in milliseconds in the given format, e.g. 95000 as mm:ss gives "01:35". */
    public static String getTime(String format, long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        // UTC keeps the device's offset out of the result; an hour or more wraps under mm:ss, e.g.
        // 3700000 gives "01:40".
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(millis));
    }
}
