/*
 * One static helper that scales dp by the density of the given context's display and rounds to
 * whole pixels.
 */
package com.lanvitor.cheniubaselib.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to px, rounded to the nearest pixel: 10dp at density 3.0 gives 30.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
