/*
 * Caches the display metrics in init and answers width and dip-to-pixel questions from that copy,
 * so both getters need init to have run.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read once at init (IMUIClient.init).
 */
public final class ScreenUtil {

    private static DisplayMetrics metrics;

    private ScreenUtil() {
    }

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth() {
        return metrics.widthPixels;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dip at density 2.75 is
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dip * metrics.density + 0.5f);
    }
}
