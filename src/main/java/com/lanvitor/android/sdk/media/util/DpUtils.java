/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel: at density 2.75, 3
 * dp gives 8.
 */
package com.lanvitor.android.sdk.media.util;

import android.content.Context;

public final class DpUtils {

    private DpUtils() {
    }

    public static int dp2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
