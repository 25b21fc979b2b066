/*
 * Package-private helpers that Storage uses to build result maps and to flatten the "value" entry
 * in get and delete replies. generateResult compares against this package's ResponseCode.SUCCESS
 * (200).
 */
package com.lanvitor.android.sdk.morty.storage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

class DataUtil {

    static Map<String, Object> generateResult(int code, String message, Object data) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("code", code);
        // Any code other than 200, including every error code, sets "success" to false.
        if (code != ResponseCode.SUCCESS) {
            map.put("success", false);
        } else {
            map.put("success", true);
        }
        map.put("message", message);
        map.put("data", data);
        return map;
    }

    static Map operationMap(Map map) {
        if (map == null) {
            return null;
        }

        Object value = map.get("value");
        if (value == null) return map;
        Map values = objToMap(value);
        if (values == null) return map;
        // For {"value":{"name":"a"}}, the loop leaves {"value":"a"}; with several inner entries,
        // the one iterated last is kept.
        for (Object key : values.keySet()) {
            map.put("value", values.get(key));
        }
        return map;
    }

    /**
     * Returns true only for text that parses to a JSON object, so "[]" or a bare number gives
     * false.
     */
    static boolean validate(String json) {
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
