/*
 * Static helpers that read the context's DisplayMetrics.
 */
package com.lanvitor.fengche.lib.baseview.utils;

import android.content.Context;

/**
 * Screen size and dp conversions.
 */
public class FCBaseDisplayUtils {

    public static int getScreenWidth(Context context) {
        // The current width in pixels, which changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dp2Px(Context context, float dp) {
        // density is 1 at 160 dpi, so 16 dp is 48 px on a density-3 screen.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp2Px rounded to whole pixels.
     */
    public static int dpToPxInt(Context context, float dp) {
        // Math.round rounds halves up, e.g. 10.5 px to 11.
        return Math.round(dp2Px(context, dp));
    }
}
