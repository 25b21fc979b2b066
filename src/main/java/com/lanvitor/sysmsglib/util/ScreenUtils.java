/*
 * Reads window geometry from an Activity: the status bar height from the visible display frame,
 * and whether the device's real screen is at least 1.97 times as tall as it is wide.
 */
package com.lanvitor.sysmsglib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ScreenUtils {

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }


    /**
     * 是否为全面屏手机：屏幕高宽比不小于1.97
     */
    public static boolean isFullScreenDevice(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        WindowManager wm = window.getWindowManager();
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return false;
        }
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
            // The metrics are round-tripped through Gson into a map of field names to numbers, so
            // a field can be read by name.
            Gson gson = new Gson();
            try {
                String dmString = gson.toJson(dm);
                Map<String, Double> map = gson.fromJson(dmString, new TypeToken<Map<String, Double>>() {
                }.getType());
                double dpHeight = map.get("appHeight");
                double dpWidth = dm.widthPixels;
                return (dpHeight / dpWidth) >= 1.97f;
            } catch (Exception e) {
                // On any exception the ratio is computed from the real pixel sizes instead; for
                // example, 2340/1080 = 2.17 counts as full-screen, while 1920/1080 = 1.78 does
                // not. A zero width returns false rather than dividing by it.
                if (dm.widthPixels == 0) {
                    return false;
                } else {
                    return ((double) dm.heightPixels / dm.widthPixels) >= 1.97f;
                }
            }
        }
        return false;
    }
}
