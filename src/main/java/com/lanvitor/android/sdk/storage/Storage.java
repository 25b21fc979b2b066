/*
 * Persistent storage with the same operations as Memory, backed by the
 * StorageManagerInner.FILE_DEFAULT_JSON file. Each call first runs StorageManagerInner.init with
 * the context and reports INNER_ERROR if that fails, then validates the keys. Writers hold the
 * Storage class lock, read the cached object, edit a deep copy, write it to a temporary file and
 * rename that over the default file. The cache is replaced only after both file steps succeed. The
 * file is read at most once per process, because the cache is never cleared.
 */
package com.lanvitor.android.sdk.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitor.android.router.core.Router;

import java.util.Map;

/**
 * 类介绍: storage 完整的 api 集合
 */
public final class Storage {

    // 用全局变量, 以提高效率, 同时避免频繁的读取本地文件
    private static volatile JsonObject sJson;

    /**
     * 插入 key, value
     */
    public static void put(Context context, Map<String, String> objMap, Map<String, String> strMap, Map<String, String> arrMap, Map<String, String> intMap, final int callback) {

        // Initialization runs before key checks, so a failed init hides any key error.
        if(!StorageManagerInner.init(context)){

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.INNER_ERROR, new JsonObject()));
            return;

        }

        if(!StorageManagerInner.checkMultiKeys(objMap, strMap, arrMap, intMap)) {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.PARAM_FORMAT_ERROR, new JsonObject()));
            return;

        }

        JsonObject outCoverKV = new JsonObject();
        StorageManagerInner.ResultError result;
        synchronized (Storage.class) {

            // Normally returns the cached object; the first call loads it from disk.
            JsonObject defaultJson = readDefaultFile();

            // Editing a copy keeps the cache unchanged if put or the file write fails.
            JsonObject temp = copy(defaultJson);

            if(StorageManagerInner.put(temp, outCoverKV, objMap, strMap, arrMap, intMap)) {

                // A write failure gives INNER_ERROR, while outCoverKV still reports what put
                // collected.
                if(writeDefaultFile(temp)) {

                    result = StorageManagerInner.ResultError.NO_ERROR;

                } else {

                    result = StorageManagerInner.ResultError.INNER_ERROR;

                }

            } else {

                result = StorageManagerInner.ResultError.PARAM_FORMAT_ERROR;

            }

        }

        Router.invokeCallback(callback, StorageManagerInner.generateResult(result, outCoverKV));

    }

    /**
     * 补充 key, value
     */
    public static void patch(Context context, Map<String, String> objMap, Map<String, String> strMap, Map<String, String> arrMap, Map<String, String> intMap, final int callback) {

        if(!StorageManagerInner.init(context)){

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.INNER_ERROR, new JsonObject()));
            return;

        }

        if(!StorageManagerInner.checkMultiKeys(objMap, strMap, arrMap, intMap)) {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.PARAM_FORMAT_ERROR, new JsonObject()));
            return;

        }

        JsonObject outAddKV = new JsonObject();
        StorageManagerInner.ResultError result;
        synchronized (Storage.class) {

            // readDefaultFile locks Storage.class again while this thread already holds it; Java
            // monitors are reentrant, so this does not block.
            JsonObject defaultJson = readDefaultFile();

            JsonObject temp = copy(defaultJson);

            if(StorageManagerInner.patch(temp, outAddKV, objMap, strMap, arrMap, intMap)) {

                if(writeDefaultFile(temp)) {

                    result = StorageManagerInner.ResultError.NO_ERROR;

                } else {

                    result = StorageManagerInner.ResultError.INNER_ERROR;

                }

            } else {

                result = StorageManagerInner.ResultError.PARAM_FORMAT_ERROR;

            }

        }

        Router.invokeCallback(callback, StorageManagerInner.generateResult(result, outAddKV));

    }

    /**
     * 读取 value
     */
    public static void get(Context context, String key, final int callback) {

        if(!StorageManagerInner.init(context)){

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.INNER_ERROR, new JsonObject()));
            return;

        }

        if(!StorageManagerInner.checkKey(key)) {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.PARAM_FORMAT_ERROR, new JsonObject()));
            return;

        }

        // Reads the cached object without the lock. Writers never edit the cached object; they
        // publish a new copy through writeDefaultFile.
        JsonObject defaultJson = readDefaultFile();
        JsonElement element = StorageManagerInner.get(defaultJson, key);
        if(element != null) {

            JsonObject json = new JsonObject();
            json.add(key, element);
            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.NO_ERROR, json));

        }else {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.NOT_EXIST_ERROR, new JsonObject()));

        }

    }

    /**
     * 删除 key, value
     */
    public static void delete(Context context, String key, final int callback) {

        if(!StorageManagerInner.init(context)){

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.INNER_ERROR, new JsonObject()));
            return;

        }

        if (!StorageManagerInner.checkKey(key)) {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.PARAM_FORMAT_ERROR, new JsonObject()));
            return;

        }

        JsonObject outDostoryKV = new JsonObject();
        StorageManagerInner.ResultError result;
        synchronized (Storage.class) {

            JsonObject defaultJson = readDefaultFile();
            JsonObject temp = copy(defaultJson);

            if(StorageManagerInner.delete(temp, outDostoryKV, key)) {

                if(writeDefaultFile(temp)) {

                    result = StorageManagerInner.ResultError.NO_ERROR;

                } else {

                    result = StorageManagerInner.ResultError.INNER_ERROR;

                }

            } else {

                // StorageManagerInner.delete returning false is reported as NOT_EXIST_ERROR, and
                // the file is not rewritten.
                result = StorageManagerInner.ResultError.NOT_EXIST_ERROR;

            }

        }

        Router.invokeCallback(callback, StorageManagerInner.generateResult(result, outDostoryKV));

    }

    /**
     * 读取 default.json 的内容
     */
    private static JsonObject readDefaultFile () {
        // Double-checked loading: the volatile field lets the unlocked first check see a fully
        // built object.
        if (sJson == null) {
            synchronized (Storage.class) {
                if (sJson == null) {
                    // A missing file comes back from FileHelper.read as an empty string.
                    String content = FileHelper.read(StorageManagerInner.FILE_DEFAULT_JSON);
                    JsonObject json = new JsonObject();

                    // Content that does not parse to a JSON object is printed and replaced by an
                    // empty object, which is then cached as if it were the file's content.
                    try {
                        json = new JsonParser().parse(content).getAsJsonObject();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sJson = json;
                }
            }
        }

        return sJson;
    }

    /**
     * 写 default.json 的内容
     */
    private static boolean writeDefaultFile(JsonObject json) {
        boolean result = false;

        String path = StorageManagerInner.FILE_DEFAULT_JSON;
        // The full content goes to a separate file first, so a failed write leaves the default
        // file untouched.
        String tmp = path + StorageManagerInner.SUFFIX_TMP;
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // rename moves an existing default file to a backup, moves the temp file into place, then
        // retires the backup, or restores it if the move fails.
        if (FileHelper.write(tmp, gson.toJson(json)) && FileHelper.rename(tmp, path)) {
            // The cache gets its own copy, detached from the object passed in by the caller.
            sJson = json.deepCopy();
            result = true;
        }

        return result;
    }

    /**
     * 复制 json 对象
     */
    private static JsonObject copy(JsonObject json) {
        // Deep copy used by the writers so that edits never touch the cached object.
        return json.deepCopy();
    }

}
