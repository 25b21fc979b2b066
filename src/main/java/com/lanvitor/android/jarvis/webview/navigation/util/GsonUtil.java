/*
 * Merges JSON trees in place. Every entry of each source object is folded into a base object,
 * recursing into nested objects and pairing arrays index by index. Scalar and mismatched-type
 * collisions go to handleMergeConflict, which applies the chosen ConflictStrategy. The two public
 * overloads differ only in whether that strategy is supplied or fixed to PREFER_NON_NULL. Sources
 * are applied left to right, each merged against base as already changed by earlier ones.
 */
package com.lanvitor.android.jarvis.webview.navigation.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 合并 JSON 的扩展工具类
 */
public class GsonUtil {

    /**
     * 针对 JSON 中冲突属性的不同处理策略
     */
    public enum ConflictStrategy {
        /**
         * 抛出异常中止运行
         */
        THROW_EXCEPTION,

        /**
         * 总是使用第一个 JSON 中属性
         */
        PREFER_FIRST_OBJ,

        /**
         * 总是使用第二个 JSON 中属性
         */
        PREFER_SECOND_OBJ,

        /**
         * 第二个 JSON 中属性不为空时使用第二个中的值，否则保留第一个中的值
         */
        PREFER_NON_NULL
    }

    /**
     * 用于 JSON 中出现不期望的冲突是抛出的错误
     */
    public static class JsonObjectExtensionConflictException extends Exception {
        JsonObjectExtensionConflictException(String msg) {
            super(msg);
        }
    }


    /**
     * 将多个 JSON 合并到 base 中
     */
    public static void extendJsonObject(JsonObject base, ConflictStrategy strategy, JsonObject... objects)
            throws JsonObjectExtensionConflictException {
        // An empty varargs list leaves base unchanged; with THROW_EXCEPTION a conflict stops the
        // loop, leaving base holding whatever was merged before it.
        for (JsonObject obj : objects) {
            extendJsonObject(base, obj, strategy);
        }
    }

    /**
     * 使用 ConflictStrategy.PREFER_NON_NULL 将多个 JSON 合并到 base 中
     */
    public static void extendJsonObject(JsonObject base, JsonObject... objects)
            throws JsonObjectExtensionConflictException {
        for (JsonObject obj : objects) {
            extendJsonObject(base, obj, ConflictStrategy.PREFER_NON_NULL);
        }
    }

    /**
     * 将 obj 合并到 base 中
     */
    private static void extendJsonObject(JsonObject base, JsonObject obj, ConflictStrategy strategy)
            throws JsonObjectExtensionConflictException {

        // base is mutated directly, and values taken from obj are inserted as the same element
        // objects rather than copies.
        for (Map.Entry<String, JsonElement> objKeyEntry : obj.entrySet()) {
            String objKey = objKeyEntry.getKey();
            JsonElement objValue = objKeyEntry.getValue();

            // Keys found only in obj are added as-is, JSON nulls included; keys found only in base
            // are never removed.
            if (base.has(objKey)) {
                JsonElement baseKeyValue = base.get(objKey);
                if (baseKeyValue.isJsonArray() && objValue.isJsonArray()) {
                    /*
                       当 baseKeyValue 和 key 对应的 objValue 都是数组的时候，
                       分别合并 baseKeyValue.array[i] 和 objValue.array[i]（元素须为对象）
                    */
                    JsonArray baseArray = baseKeyValue.getAsJsonArray();
                    JsonArray objArray = objValue.getAsJsonArray();
                    // Example: base [A,B] and obj [X,Y,Z] give minLength 2 and maxLength 3, so A
                    // merges with X, B with Y, and Z is appended. If obj is the shorter array,
                    // base's extra elements stay unchanged.
                    int minLength = Math.min(baseArray.size(), objArray.size());
                    int maxLength = baseArray.size();
                    boolean extendBaseArray = false;
                    if (objArray.size() > baseArray.size()) {
                        extendBaseArray = true;
                        maxLength = objArray.size();
                    }

                    for (int i = 0; i < maxLength; i++) {
                        if (i < minLength) { // 两个数组中索引相同的元素
                            JsonElement bEle = baseArray.get(i);
                            JsonElement oEle = objArray.get(i);
                            // Paired elements must both be JSON objects; getAsJsonObject throws
                            // IllegalStateException for primitives, arrays or null, so arrays of
                            // scalars cannot be merged this way.
                            JsonObject innerBase = bEle.getAsJsonObject();
                            JsonObject innerToMerge = oEle.getAsJsonObject();
                            extendJsonObject(innerBase, innerToMerge, strategy);
                        } else if (i >= minLength && extendBaseArray) {
                            /*
                              obj 对应值中数组的下标超过界限之后，如果该数组长度比 base 对应值中的数组长，则将 obj 数组中剩余的数据合并到 base 数组的后面
                            */
                            baseArray.add(objArray.get(i));
                        }
                    }


                } else if (baseKeyValue.isJsonObject() && objValue.isJsonObject()) {
                    /*
                      当 baseKeyValue 和 key 对应的 objValue 都是对象的时候，
                      递归合并两个对象
                    */
                    JsonObject baseJsonObj = baseKeyValue.getAsJsonObject();
                    JsonObject objValueJsonObj = objValue.getAsJsonObject();
                    // The recursion carries the same strategy, so the conflict rule applies at
                    // every depth.
                    extendJsonObject(baseJsonObj, objValueJsonObj, strategy);
                } else {
                    // baseKeyValue 和 objValue 不一致时，按照指定的冲突解决策略处理
                    handleMergeConflict(objKey, base, objValue, strategy);
                }
            } else {
                // 将 obj 中 base 中不存在的 field 直接添加到 base 中
                base.add(objKey, objValue);
            }
        }
    }

    /**
     * 按照指定的策略处理冲突
     */
    private static void handleMergeConflict(String objKey, JsonObject base, JsonElement objValue, ConflictStrategy conflictStrategy)
            throws JsonObjectExtensionConflictException {
        switch (conflictStrategy) {
            case THROW_EXCEPTION:
                // objKey is only the local key name, so for a nested collision the message does
                // not show the full path.
                throw new JsonObjectExtensionConflictException("Key " + objKey + " exists in both objects and the conflict resolution strategy is " + conflictStrategy);
            case PREFER_FIRST_OBJ:
                break;
            case PREFER_SECOND_OBJ:
                base.add(objKey, objValue);
                break;
            case PREFER_NON_NULL:
                // A JSON null in obj never overwrites base; any other value replaces it, even one
                // of a different type, such as a string over an object.
                if (!objValue.isJsonNull()) {
                    base.add(objKey, objValue);
                }
                break;
            default:
                throw new UnsupportedOperationException("The conflict strategy " + conflictStrategy + " is unknown and cannot be processed");
        }
    }

}
