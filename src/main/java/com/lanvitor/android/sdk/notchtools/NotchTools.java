/*
 * Reports the notch (display cutout) height of a window and whether it has one, through one shared
 * instance. It reads the cutout from the decor view's root insets, which exist only from Android P
 * onward and only once the view is attached.
 */
package com.lanvitor.android.sdk.notchtools;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

/**
 * The screen's notch (display cutout) as a window sees it.
 */
public final class NotchTools {

    private static final NotchTools FULL_SCREEN_TOOLS = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return FULL_SCREEN_TOOLS;
    }

    public boolean isNotchScreen(Window window) {
        return getNotchHeight(window) > 0;
    }

    /**
     * The height the notch takes from the top of the window, 0 without one.
     */
    public int getNotchHeight(Window window) {
        // DisplayCutout exists only from API 28, so older devices always report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        // getRootWindowInsets is null until the decor view is attached to a window. Calling too
        // early gives 0, so isNotchScreen returns false.
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        // The safe top inset, in pixels, is the notch height. A cutout only on a side or the
        // bottom gives 0 here.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
