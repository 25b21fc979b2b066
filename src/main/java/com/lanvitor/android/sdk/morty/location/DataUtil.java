/*
 * Builds the uniform result map with code, message and data, setting success true only when code
 * equals this package's ResponseCode.SUCCESS, so NO_PERMISSION or REQUEST_FAILED give false.
 */
package com.lanvitor.android.sdk.morty.location;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成统一返回格式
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
