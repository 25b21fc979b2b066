/*
 * Converts between dp and pixels using the display density, reads the default display's pixel size
 * through the window service, and scales design values against a base of 750 px wide by 1334 px
 * high.
 */
package com.lanvitor.android.sdk.keyboard.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕工具类
 *
 */
public class ScreenUtil {


    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);


        DisplayMetrics dm = new DisplayMetrics();
        // With no window service the size is reported as 0, so any value scaled by it also becomes
        // 0.
        if (wm == null) {
            return 0;
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);


        DisplayMetrics dm = new DisplayMetrics();
        if (wm == null) {
            return 0;
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    //以1334×750 为基准
    public static int getHeight(Context context, int height) {

        // The dp value is first turned into pixels, then scaled by screen height over 1334; for
        // example, 44 dp at density 2 gives 88 px, and on a 1920 px screen 88 * 1920 / 1334
        // truncates to 126.
        return dip2px(context, height) * getScreenHeight(context) / 1334;
    }

    //以1334×750 为基准
    public static int getWidth(Context context, int width) {

        return dip2px(context, width) * getScreenWidth(context) / 750;
    }

    public static int getHeight(int defaultHeight, int screenHeight) {
        // Divides by 1334, the same base used by the context overload above, so the two getHeight
        // variants scale alike for the same input.
        return defaultHeight * screenHeight / 1334;
    }


    public static int getWidth(int defaultWidth, int screenWidth) {
        // Multiplies before dividing so integer division loses less; 100 * 1080 / 750 gives 144.
        return defaultWidth * screenWidth / 750;
    }

    public static int getViewWidth(View view) {
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        return view.getMeasuredHeight();
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 5 dp at
        // density 2.75 is 13.75, which becomes 14.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dip2px with the same rounding: 14 px at density 2.75 gives 5.09, which
        // becomes 5.
        return (int) (pxValue / scale + 0.5f);
    }

}
