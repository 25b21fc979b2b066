/*
 * Converts sizes to pixels with the display metrics of the given context. Each result is rounded
 * to the nearest whole pixel.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds non-negative values. For example, 10.3 dp at density
        // 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp to px (the user's font scale included), rounded to the nearest pixel.
     */
    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity rather than density, so the user's font size setting changes the
        // result.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
