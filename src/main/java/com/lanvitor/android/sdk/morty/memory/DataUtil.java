/*
 * Builds uniform result maps for the memory module and reshapes the "value" entry of the route's
 * answers; validate reports whether a string parses as a JSON object.
 */
package com.lanvitor.android.sdk.morty.memory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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

    /**
     * 将原组件返回的结构转为正常的map
     * @param map 原组件返回的map
     * @return 最终返回的map
     */
    static Map operationMap(Map map) {
        if (map == null) {
            return null;
        }
        Object object = map.get("value");
        if (object == null) {
            return map;
        }
        // The value is turned into a Map by writing it to JSON and reading it back with Gson, so a
        // nested object such as {"k":"v"} becomes a Map.
        Map resultMap = objToMap(object);
        if (resultMap == null) {
            return map;
        }
        // The given map is changed in place: "value" is overwritten with each entry's value in
        // turn, so for {"k":"v"} it ends as "v".
        for (Object key : resultMap.keySet()) {
            map.put("value", resultMap.get(key));
        }
        return map;
    }

    /**
     * 是否是json格式
     *
     * @param content json
     * @return 是否是json格式
     */
    public static boolean validate(String content) {
        JsonElement element;
        try {
            element = new JsonParser().parse(content);
        } catch (Exception e) {
            return false;
        }
        if (element == null) {
            return false;
        }
        // Arrays, primitives and JSON null all parse but return false here.
        if (!element.isJsonObject()) {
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
