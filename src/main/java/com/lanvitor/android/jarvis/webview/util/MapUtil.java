/*
 * Lenient readers for loosely typed maps: a null map, a missing key or an unusable value gives the
 * caller's fallback instead of an exception.
 */
package com.lanvitor.android.jarvis.webview.util;

import java.util.Map;

public class MapUtil {

    /**
     * The value under the key as an int (a number or a numeric text), else the fallback.
     */
    public static int optInt(Map map, String key, int fallback) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            // Fractions are cut toward zero, so 3.9 gives 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Parsing as a double accepts "2.5" and "1e3", which give 2 and 1000; the cast
                // clamps values outside the int range, so "1e12" gives Integer.MAX_VALUE.
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    /**
     * The value under the key as text, else the fallback.
     */
    public static String optString(Map map, String key, String fallback) {
        Object value = map == null ? null : map.get(key);
        return value == null ? fallback : String.valueOf(value);
    }
}
