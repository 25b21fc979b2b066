/*
 * Builds analytics events for bundle loading, pull-to-refresh and navigation-bar setup, and sends
 * them through IntellijCall to the DataEmbedding route's open action. Each public method fills a
 * parameter map. sendBuriedPoint then adds shared platform, version and app-name fields,
 * serialises the map to JSON as vals and sends it with a type id. A failed send is only logged.
 * Navigation data is first turned into a generic Map through a Gson round trip.
 */
package com.lanvitor.android.jarvis.webview.connectors;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;
import com.lanvitor.android.jarvis.webview.util.JarvisCommonUtil;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.IntellijCall;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: buriedPoint
 */
public class BuriedPointHelper {

    /**
     * 添加bundle埋点
     *
     * @param loadingTime   加载时间
     */
    public static void addBundleBuriedPoint(Context context, Long loadingTime, String bundleName, String userAgent, String loadingStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("loadingTime", loadingTime);
        params.put("bundleName", bundleName);
        params.put("userAgent", userAgent);
        params.put("loadingStatus", loadingStatus);
        sendBuriedPoint(context, "JARVIS_BUNDLE", params);
    }

    /**
     * 添加下拉刷新埋点，refreshEnable 和 refreshProtocol 都未设置时不发送
     *
     * @param refreshEnable   是否设置了下拉刷新 如果为null  代表没有
     * @param refreshProtocol 刷新协议  如果为null  代表没有
     */
    public static void addPullRefreshBuriedPoint(Context context,
                                                 Boolean refreshEnable, String refreshProtocol, String updateSource) {
        Map<String, Object> params = new HashMap<>();
        // The event is sent only if refreshEnable is non-null or refreshProtocol is non-empty,
        // because updateSource alone never sets needSend. For example, (null, "", "h5") sends
        // nothing, while (false, null, "h5") sends refreshEnable=false.
        boolean needSend = false;
        if (refreshEnable != null) {
            params.put("refreshEnable", refreshEnable);
            needSend = true;
        }
        if (!TextUtils.isEmpty(refreshProtocol)) {
            params.put("refreshProtocol", refreshProtocol);
            needSend = true;
        }
        params.put("updateSource", updateSource);

        if (needSend) {
            sendBuriedPoint(context, "JARVIS_PULL_TO_REFRESH", params);
        }
    }

    /**
     * 添加导航栏埋点
     */
    public static void addNavBuriedPoint(Context context, String updateMode, Object parameters, String updateSource) {
        Gson gson = new Gson();
        // Serialising and parsing back turns any bean or collection into a generic Map before it
        // is sent as one navigation event with the given updateMode.
        String json = gson.toJson(parameters);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Map map = gson.fromJson(json, Map.class);
        sendNavBuriedPoint(context, updateMode, map, updateSource);


    }

    /**
     * 添加导航栏埋点
     */
    public static void addNavBuriedPoint(Context context, Map nativeJson, String updateSource) {
        if (nativeJson == null) {
            return;
        }
        //并且发送默认
        sendNavBuriedPoint(context, null, nativeJson, updateSource);
        // Up to four events go out: first the whole map with no updateMode, then one for each mode
        // key that is present. centerMode is reported as center, leadMode as left and tailMode as
        // right.
        if (nativeJson.get("centerMode") != null) {
            sendNavBuriedPoint(context, "center", toMap(nativeJson.get("centerMode")), updateSource);
        }
        if (nativeJson.get("leadMode") != null) {
            sendNavBuriedPoint(context, "left", toMap(nativeJson.get("leadMode")), updateSource);
        }
        if (nativeJson.get("tailMode") != null) {
            sendNavBuriedPoint(context, "right", toMap(nativeJson.get("tailMode")), updateSource);
        }
    }

    private static void sendNavBuriedPoint(Context context, String updateMode, Map nativeJson, String updateSource) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty updateMode leaves the key out. This is how the whole-bar event from
        // addNavBuriedPoint differs from the per-side ones.
        if(!TextUtils.isEmpty(updateMode)){
            params.put("updateMode", updateMode);
        }
        params.put("navigationType", "JarvisSystem");
        params.put("updateSource", updateSource);
        // parameters is stored as a JSON string, so the final vals JSON holds it as an escaped
        // string, not as a nested object.
        params.put("parameters", GsonUtil.getGson().toJson(nativeJson));
        params.put("jarvisNavigationVersion", "1.0.16");
        sendBuriedPoint(context, "JARVIS_NAVIGATION", params);
    }

    /**
     * 发送埋点
     */
    private static void sendBuriedPoint(Context context, String typeId, Map<String, Object> originParams) {
        // The caller's map is written to directly, so after the call it also holds the default
        // fields.
        Map<String, Object> params = originParams;
        //默认字段
        params.put("platform", "Android");
        params.put("jarvisPlatform", "H5");
        params.put("jarvisVersion", "3.1.36");
        String appName = JarvisCommonUtil.getAppName(context.getApplicationContext());
        // appName is added only when JarvisCommonUtil returns a non-empty name, so events from an
        // app without one lack that key.
        if (!TextUtils.isEmpty(appName)) {
            params.put("appName", appName);
        }
        String vals = GsonUtil.getGson().toJson(params);
        try {
            // Any exception from building or making the router call is caught and logged, so a
            // failed send never reaches the caller.
            IntellijCall.create("DataEmbedding", "open").put("typeId", typeId).put("vals", vals).call(context);
        } catch (Exception e) {
            LogUtil.instance().e( "BuriedPointHelper", e.getMessage());
        }
    }

    private static Map toMap(Object object) {
        // Converts any value, such as a nested map held in nativeJson, into a Map by writing it to
        // JSON and parsing it back.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(object), Map.class);
    }

    /**
     * 空实现
     */
    public static void addBuriedPoint(Context context,String bridgeName,Map params){
        return ;
    }

}
