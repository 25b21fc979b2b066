/*
 * A single static check for text that is missing or holds only whitespace.
 */
package com.lanvitor.cheniubaselib.util;

public class StringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
