/*
 * Keeps a process-wide JSON object in memory and applies put, patch, get and delete to it,
 * reporting each outcome through Router.invokeCallback. The key maps are validated by
 * StorageManagerInner before any change. Writers hold the Memory class lock, edit a deep copy and
 * swap it in only on success, so a failed edit leaves the stored object unchanged. get reads the
 * current reference without the lock. The callback always runs after the lock is released.
 */
package com.lanvitor.android.sdk.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvitor.android.router.core.Router;

import java.util.Map;

public final class Memory {

    /**
     * volatile makes each newly assigned object visible to get. Writers in this class replace the
     * reference rather than editing the object in place.
     */
    private static volatile JsonObject sJson = new JsonObject();

    public static void put(Map<String, String> objMap, Map<String, String> strMap, Map<String, String> arrMap, Map<String, String> intMap, final int callback) {

        // Bad keys end the call early with PARAM_FORMAT_ERROR and an empty payload, before the
        // lock is taken.
        if(!StorageManagerInner.checkMultiKeys(objMap, strMap, arrMap, intMap)) {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.PARAM_FORMAT_ERROR, new JsonObject()));
            return;

        }

        // StorageManagerInner.put fills this object, and it goes to the callback whatever the
        // result.
        JsonObject outCoverKV = new JsonObject();

        StorageManagerInner.ResultError result;
        synchronized (Memory.class) {

            // A deep copy is edited so that a failing put leaves sJson exactly as it was.
            JsonObject json = JsonHelper.copy(sJson);

            if(StorageManagerInner.put(json, outCoverKV, objMap, strMap, arrMap, intMap))
            {

                // The edited copy is published only after every map was applied.
                sJson = json;

                result = StorageManagerInner.ResultError.NO_ERROR;

            } else {

                result = StorageManagerInner.ResultError.PARAM_FORMAT_ERROR;

            }

        }

        // The callback runs outside the synchronized block, so callback code never runs while the
        // lock is held.
        Router.invokeCallback(callback, StorageManagerInner.generateResult(result, outCoverKV));

    }

    public static void patch(Map<String, String> objMap, Map<String, String> strMap, Map<String, String> arrMap, Map<String, String> intMap, final int callback) {

        if(!StorageManagerInner.checkMultiKeys(objMap, strMap, arrMap, intMap)) {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.PARAM_FORMAT_ERROR, new JsonObject()));
            return;

        }

        JsonObject outAddKV = new JsonObject();

        StorageManagerInner.ResultError result;
        synchronized (Memory.class) {

            // Same copy, edit and publish order as put, but StorageManagerInner.patch fills
            // outAddKV instead.
            JsonObject json = JsonHelper.copy(sJson);

            if(StorageManagerInner.patch(json, outAddKV, objMap, strMap, arrMap, intMap))
            {

                sJson = json;

                result = StorageManagerInner.ResultError.NO_ERROR;

            } else {

                result = StorageManagerInner.ResultError.PARAM_FORMAT_ERROR;

            }

        }

        Router.invokeCallback(callback, StorageManagerInner.generateResult(result, outAddKV));

    }

    public static void get(String key, final int callback) {

        if(!StorageManagerInner.checkKey(key)) {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.PARAM_FORMAT_ERROR, new JsonObject()));
            return;

        }

        // No lock is taken. The read sees whichever object was last published, and a missing key
        // gives NOT_EXIST_ERROR.
        JsonElement element = StorageManagerInner.get(sJson, key);

        if(element != null)
        {

            JsonObject json = new JsonObject();
            json.add(key, element);
            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.NO_ERROR, json));

        } else {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.NOT_EXIST_ERROR, new JsonObject()));

        }

    }

    public static void delete(String key, final int callback) {

        if (!StorageManagerInner.checkKey(key)) {

            Router.invokeCallback(callback, StorageManagerInner.generateResult(StorageManagerInner.ResultError.PARAM_FORMAT_ERROR, new JsonObject()));
            return;

        }

        JsonObject outDostoryKV = new JsonObject();
        StorageManagerInner.ResultError result;

        synchronized (Memory.class) {

            JsonObject temp = JsonHelper.copy(sJson);

            // A false result from StorageManagerInner.delete is reported as NOT_EXIST_ERROR, and
            // sJson keeps its old object.
            if(StorageManagerInner.delete(temp, outDostoryKV, key)) {

                sJson = temp;

                result = StorageManagerInner.ResultError.NO_ERROR;

            } else {

                result = StorageManagerInner.ResultError.NOT_EXIST_ERROR;

            }

        }

        Router.invokeCallback(callback, StorageManagerInner.generateResult(result, outDostoryKV));

    }

}
