/*
 * Reports analytics events by routing a "DataEmbedding"/"open" request that carries a typeId and,
 * when present, extra values serialized into one JSON string. Every overload ends in the Map
 * version.
 */
package com.lanvitor.apps.rhino.features.shortvideo.utils;

import android.content.Context;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;

import java.util.HashMap;
import java.util.Map;

public class BuryUtils {
    public static void bury(Context context, String typeId) {
        // The null argument can only match the Map overload, so the event goes out with typeId
        // alone.
        bury(context, typeId, null);
    }

    public static void bury(Context context, String typeId, int videoId) {
        Map<String, Object> maps = new HashMap<>();
        // A videoId of 0 is treated as absent; for example, bury(ctx, "X", 42) sends typeId "X"
        // with vals {"videoId":42}.
        if (videoId != 0) {
            maps.put("videoId", videoId);
        }
        bury(context, typeId, maps);
    }

    public static void bury(Context context, String typeId, int videoId, String shareUrl) {
        Map<String, Object> maps = new HashMap<>();
        if (videoId != 0) {
            maps.put("videoId", videoId);
        }
        if (shareUrl != null) {
            maps.put("shareUrl", shareUrl);
        }
        bury(context, typeId, maps);
    }

    public static void bury(Context context, String typeId, Map<String, Object> maps) {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);

        // A null or empty map adds no vals key at all.
        if (maps != null && !maps.isEmpty()) {
            params.put("vals", GsonSingleton.getGsonInstance().toJson(maps));
        }

        Router.start(context, RouteIntent.createWithParams("DataEmbedding", "open", params));
    }
}
