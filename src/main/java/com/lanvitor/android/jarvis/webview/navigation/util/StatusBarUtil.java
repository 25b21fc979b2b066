/*
 * Works on the activity's window and on its decor view's system UI flags to style the status bar,
 * and looks up the framework's status bar height in pixels.
 */
package com.lanvitor.android.jarvis.webview.navigation.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Colours the status bar, with dark or light icons and text on it.
     */
    public static void setColor(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        // The window paints the status bar background only with this flag set, so
        // setStatusBarColor would show nothing without it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // The current flags are read first so every other system UI flag keeps its value; only the
        // light-status-bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusColor(Activity activity) {
        return activity.getWindow().getStatusBarColor();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimen by name; an id of 0 means it wasn't found, and the
        // height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
