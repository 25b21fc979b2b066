/*
 * Maps a priority string to an integer: empty or "default" gives 500, "low" 250, "high" 750,
 * "require" 1000, and any other string is parsed as a decimal integer.
 */
package com.lanvitor.android.library.utils;

import android.text.TextUtils;

public final class FormatUtils {
    public static int getFormatedPriority(String priority) {
        if (TextUtils.isEmpty(priority)) {
            return 500;
        } else {
            if (TextUtils.equals("default", priority)) {
                return 500;
            } else if (TextUtils.equals("low", priority)) {
                return 250;
            } else if (TextUtils.equals("high", priority)) {
                return 750;
            } else if (TextUtils.equals("require", priority)) {
                return 1000;
            } else {
                // For example "300" gives 300 and "-5" gives -5, while "1.5" or "urgent" fail to
                // parse and give 0. The keyword checks are case-sensitive, so "High" also ends up
                // here and yields 0.
                try {
                    return Integer.parseInt(priority);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
    }
}
