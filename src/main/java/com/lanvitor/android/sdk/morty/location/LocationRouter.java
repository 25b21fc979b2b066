/*
 * Sends location requests to the getGPS route, either "open" with sampling options or "last" with
 * none, and reports the answer under requestCode through Router.invokeCallback. LocationCallback
 * sorts each answer into no permission, failure or success and passes the whole answer map along
 * as the data.
 */
package com.lanvitor.android.sdk.morty.location;

import android.content.Context;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位的路由：交给 getGPS（高德定位）取当前或最后一次的位置，结果转为统一返回格式。
 */
public class LocationRouter {

    private static final String OLD_MODEL_NAME = "getGPS";

    public static void get(Context context, final int requestCode, Long interval, Long timeout, Long wait, Long accuracy, Boolean requestPermission) {
        // HashMap accepts null values, so options the caller leaves null are still passed as keys
        // with null values.
        Map<String, Object> params = new HashMap<>(7);
        params.put("interval", interval);
        params.put("timeout", timeout);
        params.put("wait", wait);
        params.put("accuracy", accuracy);
        params.put("requestPermission", requestPermission);
        Router.parse(RouteIntent.createWithParams(OLD_MODEL_NAME, "open", params)).call(context, new LocationCallback(requestCode));
    }

    public static void last(Context context, final int requestCode) {
        Router.parse(RouteIntent.createWithParams(OLD_MODEL_NAME, "last", new HashMap<String, Object>()))
                .call(context, new LocationCallback(requestCode));
    }

    /**
     * getGPS answers "hasPermission" false without the permission, and a "locationType" that
     * starts with "failure" when no location could be had.
     */
    private static class LocationCallback implements Callback {

        private final int requestCode;

        LocationCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onResult(Map<String, Object> callbackData) {
            Object locationType = callbackData.get("locationType");
            // Checked first, so an answer without permission is NO_PERMISSION even if its
            // locationType also starts with "failure". A missing or non-Boolean hasPermission
            // doesn't count as denied.
            if (Boolean.FALSE.equals(callbackData.get("hasPermission"))) {
                Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.NO_PERMISSION, "没有定位权限", callbackData));
            } else if (locationType instanceof String && ((String) locationType).startsWith("failure")) {
                Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.REQUEST_FAILED, "定位失败", callbackData));
            } else {
                Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "定位成功", callbackData));
            }
        }
    }
}
