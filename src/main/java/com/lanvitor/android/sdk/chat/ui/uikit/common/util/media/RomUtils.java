/*
 * Compares Build.MANUFACTURER, ignoring case, against two fixed maker names; the class has only
 * static checks and is never instantiated.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.media;

import android.os.Build;

/**
 * The phone's maker, for the makers whose recording permission needs a trial recording
 * (AudioRecordHelper).
 */
final class RomUtils {

    private RomUtils() {
    }

    static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
