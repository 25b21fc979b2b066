/*
 * JSON helpers built on Gson. getGson lazily builds one shared Gson whose map deserializer turns
 * whole numbers into Long values. parseStringToList turns a JSON array into a fixed-size list.
 * extendJsonObject merges sources into a target in place: mergeObjects walks each source entry,
 * recursing into pairs of objects and pairs of arrays, and resolveConflict settles every other
 * clash by a ConflictStrategy, which is PREFER_NON_NULL on this path.
 */
package com.lanvitor.android.jarvis.webview.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gson Utils
 */
public class GsonUtil {

    /**
     * Created once by getGson and then shared; parseStringToList does not use it.
     */
    private static Gson gson = null;

    public static Gson getGson() {
        if (gson == null) {
            synchronized(GsonUtil.class) {
                if (gson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    // Both common map types get the same deserializer, so a map parsed through
                    // this Gson holds Long, Double, Boolean, String, List and Map values rather
                    // than Gson's default of reading every number as a Double.
                    builder.registerTypeAdapter(new TypeToken<Map<Object, Object>>() {}.getType(), new MapDeserializerDoubleAsIntFix());
                    builder.registerTypeAdapter(new TypeToken<Map<String, Object>>() {}.getType(), new MapDeserializerDoubleAsIntFix());
                    gson = builder.create();
                }
            }
        }
        return gson;
    }

    /**
     * 将一个JSON格式的返回值字符串，转化为List对象
     * Converts the JSON returned value into a List object
     */
    public static <T> List<T> parseStringToList(String string, Class<T[]> clazz) {
        // A new default Gson is used here, so the Long conversion for maps does not apply to these
        // elements.
        Gson gson = new Gson();
        T[] results = gson.fromJson(string, clazz);
        // Arrays.asList returns a list backed by the parsed array, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(results);
    }

    /**
     * Combine multiple JsonObject used for extending them
     * @param target The target to be extended
     * @param sources The sources which will extend the target
     * @throws JsonObjectExtensionConflictException JsonObject Extension Conflict Exception
     */
    public static void extendJsonObject(JsonObject target, JsonObject... sources)
            throws JsonObjectExtensionConflictException {

        // Sources are merged in order, so for the same key a later non-null value overwrites an
        // earlier one.
        for (JsonObject source : sources)
            mergeObjects(target, source, ConflictStrategy.PREFER_NON_NULL);

    }

    /**
     * Merges two JsonObjects recursively
     * @param obj1 Object 1
     * @param obj2 Object 2
     * @param overrideStrategy what to do if a value is found in object 2 which exists on object 1
     * @throws JsonObjectExtensionConflictException  JsonObject Extension Conflict Exception
     */
    private static void mergeObjects(JsonObject obj1, JsonObject obj2, ConflictStrategy overrideStrategy)
            throws JsonObjectExtensionConflictException {

        // Only the source's keys are visited; a key found only in the target is kept unchanged,
        // and a key found only in the source is added to the target as the same element, not a
        // copy.
        for (Map.Entry<String, JsonElement> entry : obj2.entrySet()) {
            String key = entry.getKey();
            JsonElement val = entry.getValue();

            if (obj1.has(key)) {

                JsonElement obj1Child = obj1.get(key);

                // Two arrays under one key are merged position by position instead of being
                // replaced.
                if (obj1Child.isJsonArray() && val.isJsonArray()) {

                    JsonArray targetArr = obj1Child.getAsJsonArray(),
                            srcArr = val.getAsJsonArray();

                    // min becomes the longer length. For a target [{a:1}] and a source
                    // [{a:null,b:2},{c:3}], min is 2: index 0 merges to {a:1,b:2}, keeping a
                    // because the source null loses under PREFER_NON_NULL, and index 1 appends
                    // {c:3}. Extra target elements are left as they are.
                    int min = targetArr.size();
                    boolean includeRemaining = false;
                    if (srcArr.size() > targetArr.size()) {
                        includeRemaining = true;
                        min = srcArr.size();
                    }

                    for (int x=0; x<min; x++) {

                        // targetArr.size() is read on every pass, and each append raises it by
                        // one, so the following index is still found past the end and appended
                        // too.
                        if (x < targetArr.size() && x < srcArr.size()) {
                            JsonElement targetElem = targetArr.get(x);
                            JsonElement srcElem = srcArr.get(x);
                            // Elements at the same index must both be JSON objects;
                            // getAsJsonObject throws IllegalStateException otherwise, and merges
                            // already applied to the target stay in place.
                            mergeObjects(
                                    targetElem.getAsJsonObject(),
                                    srcElem.getAsJsonObject(),
                                    overrideStrategy);
                        } else if (x >= targetArr.size() && includeRemaining)
                            targetArr.add(srcArr.get(x));

                    }

                } else if (obj1Child.isJsonObject() && val.isJsonObject()) {

                    // Nested objects are merged key by key, so the target keeps keys that the
                    // source lacks.
                    mergeObjects(
                            obj1Child.getAsJsonObject(),
                            val.getAsJsonObject(),
                            overrideStrategy);

                } else
                    resolveConflict(key, obj1, val, overrideStrategy);

            } else
                obj1.add(key, val);
        }
    }

    /**
     * Resolves a conflict
     *
     * @param key conflicting key
     * @param obj1 object 1
     * @param conflictingElement conflicting element
     * @param overrideStrategy the conflict processing strategy
     * @throws JsonObjectExtensionConflictException JSON Object Extension Conflict Exception
     */
    private static void resolveConflict(String key, JsonObject obj1, JsonElement conflictingElement,
                                        ConflictStrategy overrideStrategy)
            throws JsonObjectExtensionConflictException {

        // Reached when the two values are not both arrays or both objects, for example a string in
        // the source against an object in the target; JsonObject.add replaces the target's value.
        switch (overrideStrategy) {
            case PREFER_SECOND_OBJ:
                obj1.add(key, conflictingElement);
                break;
            case PREFER_FIRST_OBJ:
                break; //do nothing - the first one wins
            // A JSON null in the source never erases a target value, but any other value, even of
            // a different type, replaces it.
            case PREFER_NON_NULL:
                if (!conflictingElement.isJsonNull())
                    obj1.add(key, conflictingElement);
                break;
            // This stops the merge partway through, so keys handled earlier have already changed
            // obj1.
            case THROW_EXCEPTION:
                throw new JsonObjectExtensionConflictException(
                        "Key " + key + " exists in both objects and the " +
                                "conflict resolution strategy is " + overrideStrategy);
            default:
                throw new UnsupportedOperationException(
                        "The conflict strategy " + overrideStrategy + " is unknown and cannot be processed");
        }
    }

    public enum ConflictStrategy { THROW_EXCEPTION, PREFER_FIRST_OBJ, PREFER_SECOND_OBJ, PREFER_NON_NULL }

    public static class JsonObjectExtensionConflictException extends Exception {

        JsonObjectExtensionConflictException(String message) {
            super(message);
        }

    }

    /**
     * Converts a JSON tree into plain Java collections and values by recursing through read.
     */
    public static class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<Object,Object>> {

        @Override
        @SuppressWarnings("unchecked")
        public Map<Object, Object> deserialize(JsonElement json, Type typeOfT,
                                               JsonDeserializationContext context) throws JsonParseException {
            // read returns a Map whenever the input is a JSON object, which is the only input Gson
            // passes for the registered map types.
            return (Map<Object, Object>) read(json);
        }

        public Object read(JsonElement in) {

            if(in.isJsonArray()){
                List<Object> list = new ArrayList<Object>();
                JsonArray arr = in.getAsJsonArray();
                for (JsonElement anArr : arr) {
                    list.add(read(anArr));
                }
                return list;
            }else if(in.isJsonObject()){
                // LinkedTreeMap keeps the keys in the order they appear in the JSON.
                Map<Object,Object> map = new LinkedTreeMap<Object,Object>();
                JsonObject obj = in.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
                for(Map.Entry<String, JsonElement> entry: entitySet){
                    map.put(entry.getKey(), read(entry.getValue()));
                }
                return map;
            }else if( in.isJsonPrimitive()){
                JsonPrimitive prim = in.getAsJsonPrimitive();
                if(prim.isBoolean()){
                    return prim.getAsBoolean();
                }else if(prim.isString()){
                    return prim.getAsString();
                }else if(prim.isNumber()){
                    // A whole number such as 3.0 becomes the Long 3, while 2.5 fails the equality
                    // test and stays a Double.
                    Number num = prim.getAsNumber();
                    // whole numbers such as 3.0 are returned as long values
                    if (num.doubleValue() == num.longValue()) {
                        return num.longValue();
                    } else {
                        return num.doubleValue();
                    }
                }
            }
            // JSON null, and any primitive that is neither boolean, string nor number, becomes
            // null in the result.
            return null;
        }
    }

}
