/*
 * Holds two static key/value stores: a persistent one in the private SharedPreferences file
 * "CreativePoster", and an in-process map. init must run before the persistent methods, since
 * sPref stays null until then. Persistent calls ignore null or empty keys, and their writes use
 * apply, which saves to disk in the background. The memory store takes any key and lasts until
 * clearMemoryCache or process death.
 */
package com.lanvitor.android.sdk.library.poster.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.Map;

public class CacheDataUtil {
    private static SharedPreferences sPref;
    /**
     * An initial capacity of 10 only sizes the backing arrays; the map grows past it.
     */
    private static Map<String, String> sData = new ArrayMap<>(10);

    public static void init() {
        sPref = Sdk.getHostInfo().getApplication().getSharedPreferences("CreativePoster", Context.MODE_PRIVATE);
    }

    public static void putCacheData(@NonNull String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            sPref.edit().putString(key, value).apply();
        }
    }

    public static String getCacheData(@NonNull String key, String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return sPref.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public static void removeCacheData(@NonNull String key) {
        if (!TextUtils.isEmpty(key)) {
            sPref.edit().remove(key).apply();
        }
    }

    public static void clearMemoryCache(){
        sData.clear();
    }

    public static void putMemoryData(String key, String value){
        sData.put(key, value);
    }

    public static void removeMemoryData(String key){
        sData.remove(key);
    }

    public static String getMemoryData(String key, String defaultValue){
        // Checking containsKey means a key stored with a null value returns null rather than the
        // default.
        if (sData.containsKey(key)) {
            return sData.get(key);
        }
        return defaultValue;
    }
}
