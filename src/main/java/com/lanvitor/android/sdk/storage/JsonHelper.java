/*
 * Gson helpers for the storage package: type checks on raw JSON strings and deep copies. The
 * merges build new objects, so neither input is changed, except the sameKV collector.
 */
package com.lanvitor.android.sdk.storage;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * 类介绍: 提供 json 的操作
 */
final class JsonHelper {

    /**
     * 是否是 JsonObject 型
     */
    static boolean validateObj(String json) {

        // Empty or null text is rejected before parsing. Parse errors also give false, so this
        // never throws for bad input.
        if (TextUtils.isEmpty(json)) return false;

        JsonElement element;
        try {
            element = new JsonParser().parse(json);
        } catch (Exception e) {
            return false;
        }

        if (element == null)
            return false;

        return element.isJsonObject();
    }

    /**
     * 是否是 JsonArray 型
     */
    static boolean validateArr(String json) {

        if (TextUtils.isEmpty(json)) return false;

        JsonElement element;
        try {
            element = new JsonParser().parse(json);
        } catch (Exception e) {
            return false;
        }

        if (element == null)
            return false;

        // Same checks as validateObj, but it accepts only a top-level array.
        return element.isJsonArray();
    }

    /**
     * 深度复制
     */
    static JsonObject copy(JsonObject json) {
        return json.deepCopy();
    }

    /**
     * 合并 json
     * 如果存在键冲突 那 json1 覆盖 json0, 那么会将 json0 中旧键值对存到 sameKV 中
     * 这是一个 深复制 方法
     */
    static JsonObject merge(JsonObject json0, JsonObject json1, JsonObject sameKV) {
        // Keys of json1 overwrite keys of json0, and each value json1 replaces is copied into
        // sameKV first. For example, {a:1,b:2} merged with {b:3} gives {a:1,b:3} and puts b:2 into
        // sameKV.
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : json0.entrySet()) {
            result.add(entry.getKey(), entry.getValue().deepCopy());
        }
        for (Map.Entry<String, JsonElement> entry : json1.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (result.has(key)) sameKV.add(key, result.get(key).deepCopy());
            result.add(key, value.deepCopy());
        }

        return result;
    }

    static JsonArray merge(JsonArray arr0, JsonArray arr1) {
        // Plain concatenation, arr0 first then arr1, with no removal of duplicates.
        JsonArray result = new JsonArray();
        for (JsonElement json : arr0) {
            result.add(json.deepCopy());
        }
        for (JsonElement json : arr1) {
            result.add(json.deepCopy());
        }

        return result;
    }

}
