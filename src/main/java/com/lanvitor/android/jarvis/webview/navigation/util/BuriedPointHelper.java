/*
 * Sends a navigation config, together with fixed platform fields and the host app's label, through
 * an IntellijCall to "DataEmbedding" with action "open". The public method serialises the config
 * to a JSON string. The private overload adds the common fields, encodes the whole map and makes
 * the call, swallowing any failure.
 */
package com.lanvitor.android.jarvis.webview.navigation.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.jarvis.webview.navigation.parser.model.NavigationConfig;
import com.lanvitor.android.router.core.IntellijCall;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuriedPointHelper {

    private static final String JARVIS_NAVIGATION = "JARVIS_NAVIGATION";

    public static void addBuriedPoint(Context context, NavigationConfig navigationConfig) {
        // Nothing is sent when no config was loaded.
        if (navigationConfig == null) {
            return;
        }
        String navigationConfigJsonStr = new Gson().toJson(navigationConfig);
        Map<String, Serializable> vals = new HashMap<String, Serializable>();
        // The config is stored as a string, so in the final payload it appears as an escaped JSON
        // string nested inside the outer JSON, not as an object.
        vals.put("parameters", navigationConfigJsonStr);
        addBuriedPoint(context, JARVIS_NAVIGATION, vals);
    }

    private static void addBuriedPoint(Context context, String typeId, Map<String, Serializable> vals) {
        Gson gson = new Gson();
        vals.put("platform", "Android");
        vals.put("jarvisPlatform", "H5");
        String navigationVersion = "1.0.16";
        vals.put("jarvisNavigationVersion", navigationVersion);
        vals.put("navigationType","JarvisSystem");
        vals.put("updateSource","DEFINE_FILE");
        String appName = getAppName(context.getApplicationContext());
        // appName is left out entirely when the label cannot be resolved.
        if (!TextUtils.isEmpty(appName)){
            vals.put("appName",appName);
        }

        String jsonString = gson.toJson(vals);

        // Any exception from the call is printed and swallowed, so a failed report never
        // interrupts config loading.
        try {
            IntellijCall.create("DataEmbedding", "open")
                    .put("typeId", typeId)
                    .put("vals", jsonString).call(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A label given as a literal string rather than a resource leaves labelRes at 0.
            // getString then throws, and the catch turns that into null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
