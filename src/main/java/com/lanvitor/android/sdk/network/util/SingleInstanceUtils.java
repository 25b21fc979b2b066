/*
 * Lazily creates one Gson and one OkHttpClient per process and hands the same instance to every
 * caller.
 */
package com.lanvitor.android.sdk.network.util;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * One Gson and one OkHttpClient for the process, made on first use and shared by their callers.
 */
public final class SingleInstanceUtils {

    private static Gson sGson;
    private static OkHttpClient sOkHttpClient;

    private SingleInstanceUtils() {
    }

    /**
     * Both getters are synchronized on the class, so two threads making the first call at the same
     * time still receive the same instance.
     */
    public static synchronized Gson getGsonInstance() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    public static synchronized OkHttpClient getOkhttpClientInstance() {
        if (sOkHttpClient == null) {
            // Built with OkHttpClient's defaults, so it has no interceptors or custom timeouts.
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }
}
