/*
 * Turns values that may be null into strings, so router results never carry null.
 */
package com.lanvitor.android.sdk.library.poster.util;

/**
 * Strings for the results handed back to the router.
 */
public class StringUtil {

    /**
     * The string, or "" for null.
     */
    public static String getNoNullString(String value) {
        return value == null ? "" : value;
    }

    /**
     * The value's text, or "" for null (a router result's values may be of any type).
     */
    public static String objectToString(Object value) {
        // String.valueOf uses the object's toString; for example, 3 becomes "3".
        return value == null ? "" : String.valueOf(value);
    }
}
