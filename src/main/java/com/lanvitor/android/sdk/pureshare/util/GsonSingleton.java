/*
 * Hands out one Gson made at class load. Gson instances can be shared across threads.
 */
package com.lanvitor.android.sdk.pureshare.util;

import com.google.gson.Gson;

/**
 * The one Gson of the share panel.
 */
public class GsonSingleton {

    private static final Gson GSON = new Gson();

    public static Gson getGsonInstance() {
        return GSON;
    }
}
