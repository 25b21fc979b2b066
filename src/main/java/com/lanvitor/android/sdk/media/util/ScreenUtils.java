/*
 * Reads screen size and density from the context's display metrics; the sizes follow the current
 * orientation.
 */
package com.lanvitor.android.sdk.media.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: at density 1.5, 10.3 dp is 15.45 and gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
