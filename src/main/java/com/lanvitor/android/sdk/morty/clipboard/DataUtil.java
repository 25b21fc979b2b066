/*
 * Builds the result map that every clipboard callback receives, holding code, success, message and
 * data.
 */
package com.lanvitor.android.sdk.morty.clipboard;

import java.util.HashMap;
import java.util.Map;

class DataUtil {
    static Map<String, Object> generateResult(int code, String message, Object data) {
        Map<String, Object> result = new HashMap<>(5);
        result.put("code", code);
        // Only SUCCESS (200) sets success to true; for example, 2106 gives false.
        if (code != ResponseCode.SUCCESS) {
            result.put("success", false);
        } else {
            result.put("success", true);
        }

        result.put("message", message);
        result.put("data", data);
        return result;
    }
}
