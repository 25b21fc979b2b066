/*
 * Reads the default display's width or height in pixels through the WindowManager system service.
 * When the service is unavailable each method returns 0, so callers must treat 0 as unknown and
 * not as a real size.
 */
package com.lanvitor.android.jarvis.webview.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * 获得手机的屏幕宽度(像素单位：px)
     *
     * @param context 上下文
     * @return int 宽度
     */

    public static int getScreenWidth(Context context) {
        WindowManager winMgr = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The metrics are only filled when a WindowManager exists; otherwise the 0 result avoids a
        // NullPointerException.
        if (winMgr == null) {
            return 0;
        }
        // getMetrics fills the object in place, and its values follow the current orientation, so
        // width and height swap when the device rotates.
        winMgr.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获得手机的屏幕高度(像素单位：px)
     *
     * @param context 上下文
     * @return int 高度
     */

    public static int getScreenHeight(Context context) {
        WindowManager winMgr = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (winMgr == null) {
            return 0;
        }
        winMgr.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
