/*
 * Wraps one route call so that a failing route cannot break the bridge that made it.
 */
package com.lanvitor.android.jarvis.webview.bridge.util;

import android.content.Context;

import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.IntellijCall;

public class IntellijCallUtil {

    /**
     * Runs the route call with the context; a route that fails is logged, not thrown to the bridge.
     */
    public static void safeIntellijCall(IntellijCall call, Context context) {
        // Only Exception is caught. An Error thrown by the route still propagates.
        try {
            call.call(context);
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so the logger always gets a
            // non-null string.
            LogUtil.instance().e("IntellijCallUtil", String.valueOf(e.getMessage()));
        }
    }
}
