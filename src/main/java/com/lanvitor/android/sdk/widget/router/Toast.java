/*
 * Passes a toast request to SCToast and acknowledges the router call.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import java.util.HashMap;

public class Toast {

    /**
     * Shows the text as an SCToast (icon, duration and QR code as SCToast takes them; no duration
     * is Toast.LENGTH_SHORT) and answers with an empty map once shown.
     */
    public static void showToast(Context context, int requestCode, String icon, String text, Integer duration, String qrcodeText) {
        // Checking for null first avoids an unboxing NullPointerException. The callback runs as
        // soon as toast returns, not when the toast hides.
        SCToast.toast(context, icon, text, duration == null ? 0 : duration, qrcodeText);
        Router.invokeCallback(requestCode, new HashMap<String, String>());
    }
}
