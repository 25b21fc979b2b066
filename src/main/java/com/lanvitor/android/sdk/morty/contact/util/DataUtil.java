/*
 * Builds the result map passed to Router.invokeCallback: code, message and data as given, plus
 * success, which is true only for ResponseCode.SUCCESS; for example NO_PERMISSION, 2101, gives
 * false.
 */
package com.lanvitor.android.sdk.morty.contact.util;

import com.lanvitor.android.sdk.morty.contact.ResponseCode;

import java.util.HashMap;
import java.util.Map;

public class DataUtil {

    public static Map<String, Object> generateResult(int code, String message, Object data) {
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
