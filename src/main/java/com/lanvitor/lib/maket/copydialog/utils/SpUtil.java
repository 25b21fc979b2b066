/*
 * Gives access to one private SharedPreferences file used by the copy dialog widgets, and names
 * keys for flags stored in it.
 */
package com.lanvitor.lib.maket.copydialog.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存一些经常使用变量的SharedPreference值
 */
public class SpUtil {

    public static final String PR_NAME = "fengche_copy_dialog_sp";

    public static final String KEY_NINE_PHOTO_IS_CONFIG_TIP_SHOWN = "NINE_PHOTO_IS_CONFIG_TIP_SHOWN";
    public static final String KEY_NINE_PHOTO_IS_TAG_TIP_SHOWN = "NINE_PHOTO_IS_TAG_TIP_SHOWN";
    public static final String KEY_NINE_PHOTO_IS_EDIT_TIP_SHOWN = "NINE_PHOTO_IS_EDIT_TIP_SHOWN";
    public static final String KEY_NINE_PHOTO_IS_DRAG_TIP_SHOWN = "NINE_PHOTO_IS_DRAG_TIP_SHOWN";
    public static final String KEY_NINE_PHOTO_SINGLE_LAST_TAB = "NINE_PHOTO_SINGLE_LAST_TAB";
    public static final String KEY_NINE_PHOTO_MULTI_LAST_TAB = "NINE_PHOTO_MULTI_LAST_TAB";
    public static final String KEY_2_NEW_TEMPLATE_TIP_SHOWN = "KEY_2_NEW_TEMPLATE_TIP_SHOWN";
    public static final String KEY_3_NEW_TEMPLATE_TIP_SHOWN = "KEY_3_NEW_TEMPLATE_TIP_SHOWN";

    /**
     * Every call opens the same file by PR_NAME, so a value written through one call is read by
     * the next; MODE_PRIVATE keeps the file to this app.
     */
    public static SharedPreferences getSharePref(Context context) {
        return context.getSharedPreferences(PR_NAME, Context.MODE_PRIVATE);
    }
}
