/*
 * Builds the result maps that photo calls hand back, reshapes a map's "value" entry, and checks
 * whether a string parses as a JSON object. operationMap converts the "value" entry through a Gson
 * round trip to reach its inner entries.
 */
package com.lanvitor.android.sdk.morty.photo.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvitor.android.sdk.morty.photo.constant.ResponseCode;

import java.util.HashMap;
import java.util.Map;

public class DataUtil {

    /**
     * Every result has the same four keys; "success" is true only when code equals
     * ResponseCode.SUCCESS, and message or data may be null.
     */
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

    public static Map operationMap(Map map) {
        if (map == null) {
            return null;
        }

        Object value = map.get("value");
        if (value == null) return map;
        Map values = objToMap(value);
        if (values == null) return map;
        // Each pass overwrites "value", so the last inner entry wins; for example
        // {"value":{"k":"v"}} becomes {"value":"v"}, changed in place.
        for (Object key : values.keySet()) {
            map.put("value", values.get(key));
        }
        return map;
    }

    /**
     * Only a JSON object passes: "{}" gives true, while "[1]" or text that fails to parse gives
     * false.
     */
    public static boolean validate(String json) {
        JsonElement jsonElement;
        try {
            jsonElement = new JsonParser().parse(json);
        } catch (Exception e) {
            return false;
        }
        if (jsonElement == null) {
            return false;
        }
        if (!jsonElement.isJsonObject()) {
            return false;
        }
        return true;
    }

    private static Map objToMap(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return gson.fromJson(json, Map.class);
    }
}
