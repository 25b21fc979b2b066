/*
 * Wraps router calls so that any exception is logged under the API tag and turned into a plain
 * failure value instead of reaching the caller.
 */
package com.lanvitor.android.sdk.scmedia.api.util;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.util.Map;

/**
 * Calls a module of the SDK through the router, with the arguments by name.
 */
public class SCMediaRouterUtils {

    /** The method's result; null when the call fails. */
    public static Object call(String module, String method, Map<String, Object> args) {
        try {
            // A null answer cannot tell a failed call apart from a method that returned null.
            return IntellijCall.create(module, method).putAll(args).call();
        } catch (Exception e) {
            SCMediaLog.loge(SCMediaLog.API_TAG, "route " + module + "." + method + " failed", e);
            return null;
        }
    }

    /** True when the call ran. */
    public static boolean callNoReturn(String module, String method, Map<String, Object> args) {
        try {
            // The result is discarded; true only means that no exception was thrown.
            IntellijCall.create(module, method).putAll(args).call();
            return true;
        } catch (Exception e) {
            SCMediaLog.loge(SCMediaLog.API_TAG, "route " + module + "." + method + " failed", e);
            return false;
        }
    }
}
