/*
 * Two thin wrappers over SCToast.toast that choose its second argument from type and pass the text
 * and duration through unchanged.
 */
package com.lanvitor.android.sdk.fcprompt.toast;

import android.content.Context;

import com.lanvitor.android.sdk.widget.toast.SCToast;

/**
 * Centred toasts of the fengche screens, shown as SCToast. duration is Toast.LENGTH_SHORT (0) or
 * LENGTH_LONG (1); type 1 marks a success and shows its icon.
 */
public class FCToast {

    /**
     * Any other type value takes the other branch: null in toast and "warning" in toast2.
     */
    private static final int TYPE_SUCCESS = 1;

    /**
     * Text only, or text under the success icon for TYPE_SUCCESS.
     */
    public static void toast(Context context, String text, int duration, int type) {
        SCToast.toast(context, type == TYPE_SUCCESS ? "success" : null, text, duration);
    }

    /**
     * Always with an icon: success for TYPE_SUCCESS, otherwise the warning icon.
     */
    public static void toast2(Context context, String text, int duration, int type) {
        SCToast.toast(context, type == TYPE_SUCCESS ? "success" : "warning", text, duration);
    }
}
