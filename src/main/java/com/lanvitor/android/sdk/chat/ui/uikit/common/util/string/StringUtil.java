/*
 * Text helpers for the input panel.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.string;

/**
 * Text helpers of the input panel.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** The text without its white space (spaces, tabs, line breaks). */
    public static String removeBlanks(String text) {
        // The pattern matches each single whitespace character, so "a b\tc\n" becomes "abc"; a
        // null text returns null.
        return text == null ? null : text.replaceAll("\\s", "");
    }
}
