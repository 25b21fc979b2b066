/*
 * Keeps a small JSON store rooted at an "osp" folder under the app's files directory, and supplies
 * the static helpers that edit the in-memory JsonObject. init runs once per process: it creates
 * the folder and default.json when either is missing, calls FileHelper.revertBak, deletes ".tmp"
 * files, and then starts a thread that removes ".del" files. The edit helpers take four maps keyed
 * by name: object JSON text, plain strings, array JSON text and numeric text. They write into jObj
 * and copy any value they replace into jObjBackup. put and patch parse values without checking
 * them, so checkMultiKeys has to pass first.
 */
package com.lanvitor.android.sdk.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StorageManagerInner {

    static String SUFFIX_DOT = ".";
    /**
     * Evaluates to ".tmp"; static fields initialise top to bottom, so SUFFIX_DOT is already set
     * here.
     */
    static String SUFFIX_TMP = SUFFIX_DOT + "tmp";
    static String SUFFIX_DEL = SUFFIX_DOT + "del";
    static String SUFFIX_BAK = SUFFIX_DOT + "bak";

    /**
     * Null until init runs; init assigns both paths before any step that can fail.
     */
    static String DIR_ROOT;
    static String FILE_DEFAULT_JSON;

    private static String TAG = "StorageManager";

    /**
     * Set only after the folder, the backup step and the tmp cleanup have all succeeded, so a
     * failed init is retried in full on the next call.
     */
    private static volatile boolean sInit = false;

    /**
     * Returns false at the first failed step and true once set up; static synchronized makes
     * concurrent callers wait for the first caller to finish.
     */
    static synchronized boolean init(Context context) {
        if (!sInit) {
            DIR_ROOT = context.getFilesDir().getAbsolutePath() + File.separator + "osp";
            FILE_DEFAULT_JSON = DIR_ROOT + File.separator + "default.json";
            // Both are created if either is missing; because of the short-circuit &&, newFiles is
            // not tried when mkdirs fails.
            if (!FileHelper.exists(FileHelper.DIR, DIR_ROOT) || !FileHelper.exists(FileHelper.FILE, FILE_DEFAULT_JSON)) {
                if (!(FileHelper.mkdirs(DIR_ROOT) && FileHelper.newFiles(FILE_DEFAULT_JSON))) {
                    return false;
                }
            }
            // take a look for bak files
            if (!FileHelper.revertBak(DIR_ROOT)) {
                return false;
            }

            // remove all tmp files
            List<String> tmpFiles = FileHelper.list(new FileHelper.Filter<String>() {
                @Override
                public boolean doFilter(String filePath) {
                    return filePath.endsWith(SUFFIX_TMP);
                }
            }, DIR_ROOT);
            // The first tmp file that cannot be deleted aborts init, leaving the rest on disk and
            // sInit false.
            for (String file : tmpFiles) {
                if (!FileHelper.delete(file)) {
                    return false;
                }
            }

            // Set before the trash thread starts, so a failed ".del" delete never changes the
            // result of init.
            sInit = true;

            // delete waste file in background
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> delFiles = FileHelper.list(new FileHelper.Filter<String>() {
                        @Override
                        public boolean doFilter(String filePath) {
                            return filePath.endsWith(SUFFIX_DEL);
                        }
                    }, DIR_ROOT);
                    for (String file : delFiles) {
                        // A failure here is only logged; the loop goes on to the next file and
                        // nothing retries it.
                        if (!FileHelper.deleteRealSpecial(file)) {
                            Log.w(TAG, "clean trash failed: " + file);
                        }
                    }

                }
            }).start();
        }
        return true;
    }

    /**
     * content is the text that generateResult stores under "error"; NO_ERROR stores an empty
     * string.
     */
    enum ResultError {
        PARAM_FORMAT_ERROR("param_format_error"),
        NOT_EXIST_ERROR("not_exist_error"),
        INNER_ERROR("inner_error"),
        NO_ERROR("");

        private String content;

        ResultError(String content) {
            this.content = content;
        }
    }

    /**
     * Null maps are skipped, so four nulls give true. The method returns false at the first entry
     * whose key is null or empty, or whose value fails its check; for strMap, an empty or null
     * string also fails.
     */
    static boolean checkMultiKeys(Map<String, String> objMap, Map<String, String> strMap, Map<String, String> arrMap, Map<String, String> intMap) {
        if (objMap != null) {
            for (Map.Entry<String, String> entry : objMap.entrySet()) {
                String key = entry.getKey();
                String valueJson = entry.getValue();
                if (!checkKey(key) || !JsonHelper.validateObj(valueJson)) {
                    return false;
                }
            }
        }
        if (strMap != null) {
            for (Map.Entry<String, String> entry : strMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!checkKey(key) || TextUtils.isEmpty(value)) {
                    return false;
                }
            }
        }
        if (arrMap != null) {
            for (Map.Entry<String, String> entry : arrMap.entrySet()) {
                String key = entry.getKey();
                String valueJson = entry.getValue();
                if (!checkKey(key) || !JsonHelper.validateArr(valueJson)) {
                    return false;
                }
            }
        }
        if (intMap != null) {
            for (Map.Entry<String, String> entry : intMap.entrySet()) {
                String key = entry.getKey();
                String valueStr = entry.getValue();
                if (!checkKey(key) || !checkNumber(valueStr)) {
                    return false;
                }
            }
        }
        return true;
    }

    static boolean checkKey(String key) {
        return !TextUtils.isEmpty(key);
    }

    /**
     * Gson's default handling turns JSON numbers into Double here, so a stored 5 comes back as 5.0
     * under "value".
     */
    static Map<String, Object> generateResult(ResultError error, JsonElement json) {
        Gson gson = new Gson();
        Map<String, Object> values = gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());

        Map<String, Object> result = new HashMap<>();
        result.put("error", error.content);
        result.put("value", values);
        return result;
    }

    /**
     * Writes every entry in this order: objects, strings, arrays, numbers. A key that already
     * exists has its old value copied into jObjBackup first; new keys add nothing to the backup.
     * Example: jObj {"a":1} with strMap a→"x" gives jObj {"a":"x"} and backup {"a":1}. If the same
     * key is in two maps, the later map wins in jObj, and the backup ends up holding the earlier
     * map's value. The method always returns true.
     */
    static boolean put(JsonObject jObj,
                       JsonObject jObjBackup,
                       Map<String, String> objMap, Map<String, String> strMap,
                       Map<String, String> arrMap, Map<String, String> intMap) {
        if (objMap != null) {
            for (Map.Entry<String, String> entry : objMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (jObj.has(k)) {
                    jObjBackup.add(k, jObj.get(k));
                }
                JsonElement jsonElement = new JsonParser().parse(v);
                jObj.add(k, jsonElement);
            }
        }

        if (strMap != null) {
            for (Map.Entry<String, String> entry : strMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (jObj.has(k)) {
                    jObjBackup.add(k, jObj.get(k));
                }
                JsonPrimitive jsonPrimitive = new JsonPrimitive(v);
                jObj.add(k, jsonPrimitive);
            }
        }

        if (arrMap != null) {
            for (Map.Entry<String, String> entry : arrMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (jObj.has(k)) {
                    jObjBackup.add(k, jObj.get(k));
                }
                JsonElement jsonElement = new JsonParser().parse(v);
                jObj.add(k, jsonElement);
            }
        }

        if (intMap != null) {
            for (Map.Entry<String, String> entry : intMap.entrySet()) {
                String k = entry.getKey();
                String vStr = entry.getValue();
                // Text is parsed before the backup step; the value becomes Long, Double or 0, as
                // set out in parseNumber.
                Number v = parseNumber(vStr);
                if (jObj.has(k)) {
                    jObjBackup.add(k, jObj.get(k));
                }
                JsonPrimitive jsonPrimitive = new JsonPrimitive(v);
                jObj.add(k, jsonPrimitive);
            }
        }
        return true;
    }

    /**
     * Unlike put, an existing object is merged with its patch, and an existing array is merged
     * with the new array. An existing string or number is replaced only if the stored value is a
     * primitive. Keys that do not exist are added. On the first type mismatch the method returns
     * false at once, and edits already made to jObj and jObjBackup stay in place.
     */
    static boolean patch(JsonObject jObj,
                         JsonObject jObjBackup,
                         Map<String, String> objMap, Map<String, String> strMap,
                         Map<String, String> arrMap, Map<String, String> intMap) {
        if (objMap != null) {
            for (Map.Entry<String, String> entry : objMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (jObj.has(k)) {
                    JsonElement jsonElement = jObj.get(k);
                    JsonObject jsonPatch = (JsonObject) new JsonParser().parse(v);
                    if (!jsonElement.isJsonObject()) {
                        return false;
                    }
                    JsonObject jsonObjOld = new JsonObject();
                    // jsonObjOld is handed to the merge and then stored whole as this key's backup
                    // entry.
                    jObj.add(k, JsonHelper.merge((JsonObject) jsonElement, jsonPatch, jsonObjOld));
                    jObjBackup.add(k, jsonObjOld);
                } else {
                    JsonElement jsonElement = new JsonParser().parse(v);
                    jObj.add(k, jsonElement);
                }
            }
        }

        if (strMap != null) {
            for (Map.Entry<String, String> entry : strMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (jObj.has(k)) {
                    JsonElement jsonElement = jObj.get(k);
                    JsonPrimitive jsonPrimitive = new JsonPrimitive(v);
                    if (!jsonElement.isJsonPrimitive()) {
                        return false;
                    }
                    jObj.add(k, jsonPrimitive);
                    jObjBackup.add(k, jsonElement);
                } else {
                    JsonPrimitive jsonPrimitive = new JsonPrimitive(v);
                    jObj.add(k, jsonPrimitive);
                }
            }
        }

        if (arrMap != null) {
            for (Map.Entry<String, String> entry : arrMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (jObj.has(k)) {
                    JsonElement jsonElement = jObj.get(k);
                    JsonArray jsonNew = (JsonArray) new JsonParser().parse(v);
                    if (!jsonElement.isJsonArray()) {
                        return false;
                    }
                    // Merged arrays add no entry to jObjBackup, unlike the other three kinds.
                    jObj.add(k, JsonHelper.merge((JsonArray) jsonElement, jsonNew));
                } else {
                    JsonElement jsonElement = new JsonParser().parse(v);
                    jObj.add(k, jsonElement);
                }
            }
        }

        if (intMap != null) {
            for (Map.Entry<String, String> entry : intMap.entrySet()) {
                String k = entry.getKey();
                String vStr = entry.getValue();
                Number v = parseNumber(vStr);
                if (jObj.has(k)) {
                    JsonElement jsonElement = jObj.get(k);
                    JsonPrimitive jsonPrimitive = new JsonPrimitive(v);
                    if (!jsonElement.isJsonPrimitive()) {
                        return false;
                    }
                    jObj.add(k, jsonPrimitive);
                    jObjBackup.add(k, jsonElement);
                } else {
                    JsonPrimitive jsonPrimitive = new JsonPrimitive(v);
                    jObj.add(k, jsonPrimitive);
                }
            }
        }
        return true;
    }

    /**
     * Returns null only when the key is absent; a stored JSON null comes back as a JsonNull
     * element.
     */
    static JsonElement get(JsonObject jObj, String key) {
        return jObj.has(key) ? jObj.get(key) : null;
    }

    /**
     * Moves the removed element into the backup; an absent key returns false and leaves both
     * objects unchanged.
     */
    static boolean delete(JsonObject jObj, JsonObject jObjBackup, String key) {
        if (jObj.has(key)) {
            JsonElement jsonElement = jObj.remove(key);
            jObjBackup.add(key, jsonElement);
            return true;
        }
        return false;
    }

    /**
     * True when the text parses as a long or as a double. Example: "12" and "1.5" pass, and "abc"
     * fails. Double.parseDouble also accepts forms such as "1e3" or "NaN". A null string throws
     * inside both tries and is caught, so it fails.
     */
    private static boolean checkNumber(String numberStr) {
        Long longValue = null;
        try {
            longValue = Long.parseLong(numberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Double doubleValue = null;
        try {
            doubleValue = Double.parseDouble(numberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longValue != null || doubleValue != null;
    }

    /**
     * Long is preferred: "12" gives Long 12, "1.5" and "1e3" give Double 1.5 and 1000.0.
     */
    private static Number parseNumber(String numberStr) {
        Long longValue = null;
        try {
            longValue = Long.parseLong(numberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Double doubleValue = null;
        try {
            doubleValue = Double.parseDouble(numberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (longValue != null) {
            return longValue;
        } else if (doubleValue != null) {
            return doubleValue;
        } else {
            // Unparseable text becomes Integer 0 here; callers that ran checkMultiKeys first never
            // reach this.
            return 0;
        }
    }
}
