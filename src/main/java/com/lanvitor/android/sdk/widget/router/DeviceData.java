/*
 * Reads device facts from android.os.Build into a string map and returns it through
 * Router.invokeCallback under the caller's request code.
 */
package com.lanvitor.android.sdk.widget.router;

import android.os.Build;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class DeviceData {

    /**
     * Answers with the system name ("Android"), its version and the device model, as the web
     * module's wirelessDeviceData does.
     */
    public static void getDeviceData(int requestCode) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("systemName", "Android");
        resultMap.put("systemVersion", Build.VERSION.RELEASE);
        resultMap.put("model", Build.MODEL);
        Router.invokeCallback(requestCode, resultMap);
    }
}
