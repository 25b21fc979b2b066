/*
 * Converts dp values to pixels using the screen density.
 */
package com.lanvitor.lib.maket.copydialog.utils;

import android.content.Context;

/**
 * Sizes of the dialog's views.
 */
public class ViewUtils {

    /**
     * dp in pixels of this screen, rounded.
     */
    public static int dp2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 is 27.5, which Math.round turns into 28 pixels;
        // halves round up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
