/*
 * Builds the result map with code, message and data, where success is true only if statusCode
 * equals this package's SUCCESS value of 200.
 */
package com.lanvitor.android.sdk.morty.device;

import java.util.HashMap;
import java.util.Map;

class DataUtil {

    static Map<String, Object> generateResult(int statusCode, String message, Object data) {
        Map<String, Object> map = new HashMap<>(5);

        map.put("code", statusCode);

        if (statusCode != ResponseCode.SUCCESS) {
            map.put("success", false);
        } else {
            map.put("success", true);
        }

        map.put("message", message);
        map.put("data", data);
        return map;
    }

}
