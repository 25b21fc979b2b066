/*
 * Builds the uniform result map: code, message and data as given, and success true only when code
 * equals this package's SUCCESS, so REQUEST_FAILED yields false.
 */
package com.lanvitor.android.sdk.morty.datepicker;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一返回格式
 */
class DataUtil {

    static Map<String, Object> generateResult(int code, String message, Object data) {
        Map<String, Object> map = new HashMap<>(5);

        map.put("code", code);

        if (code != ResponseCode.SUCCESS) {
            map.put("success", false);
        } else {
            map.put("success", true);
        }

        map.put("message", message);
        map.put("data", data);
        return map;
    }

}
