/*
 * Starts MainActivity with the given URLs, navigation map, bundle names, refresh flag and router
 * id packed as extras. In the navigation map, the "enable" entry of the "leadMode" map is forced
 * to false before the intent is sent.
 */
package com.lanvitor.apps.rhino.main;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * MainInitiator: opens the main activity.
 */
public class MainInitiator {
    public static void openJarvisWebviewActivity(final Context context, final int routerId, final ArrayList<String> urls, HashMap nav, final ArrayList<String> bundleNames, Boolean refreshEnable){
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putStringArrayListExtra("url", urls);
        // Without a nav map, a new one is built that holds only leadMode = {enable: false}.
        if (nav == null) {
            nav = new HashMap(5);
            Map leadMode = new HashMap(3);
            leadMode.put("enable", false);
            nav.put("leadMode", leadMode);
        } else {
            Object leadMode = nav.get("leadMode");
            // An existing leadMode map is changed in place, so the caller's map is modified too.
            // If leadMode is missing or not a Map, nav passes through unchanged.
            if (leadMode != null && leadMode instanceof Map) {
                ((Map) leadMode).put("enable", false);
                nav.put("leadMode", leadMode);
            }
        }
        // HashMap is Serializable, so the whole map, nested maps included, travels as one extra.
        mainIntent.putExtra("nav", nav);
        mainIntent.putStringArrayListExtra("bundleName", bundleNames);
        // A Boolean matches the Serializable overload of putExtra without unboxing, so a null
        // refreshEnable is stored as null.
        mainIntent.putExtra("refreshEnable", refreshEnable);
        mainIntent.putExtra("__RouterId__", routerId);
        context.startActivity(mainIntent);
    }
}
