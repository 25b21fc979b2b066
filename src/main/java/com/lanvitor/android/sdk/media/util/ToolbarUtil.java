/*
 * Gives the activity's status bar a solid colour.
 */
package com.lanvitor.android.sdk.media.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ToolbarUtil {

    private ToolbarUtil() {
    }

    /** The status bar in an opaque colour. */
    public static void setColorNoTranslucent(Activity activity, int color) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only while the window draws system bar backgrounds, and a
        // translucent status flag left set would override the colour.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
