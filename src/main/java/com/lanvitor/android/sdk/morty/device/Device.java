/*
 * Answers device-information requests. getDeviceInfo relays the answer of the old SCCDeviceInfo
 * route, while the other methods each read one value from a fresh DeviceInfoCollector and wrap it
 * in a one-entry map. Each result goes to Router.invokeCallback under the caller's requestCode
 * with code SUCCESS.
 */
package com.lanvitor.android.sdk.morty.device;

import android.content.Context;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.utils.DeviceInfoCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备信息的入口模块
 */
public class Device {

    public static final String MODULE_DEVICE = "su_device";

    public static final String MODULE_STORAGE = "su_storage";

    public static final String MODULE_CLIPBOARD = "su_clipboard";

    public static final String MODULE_MEMORY = "su_memory";

    /**
     * Each MODULE_ name above begins with this prefix.
     */
    public static final String PREFIX = "su_";

    private static final String OLD_PROTOCOL = "morty://open/SCCDeviceInfo";

    /**
     * The route's answer is passed through as data unchecked, so even an answer carrying an error
     * is reported as SUCCESS.
     */
    public static void getDeviceInfo(final Context context, final int requestCode) {
        Router.parse(Device.OLD_PROTOCOL)
                .call(context, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> callbackData) {
                        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "获取成功", callbackData));
                    }
                });
    }

    public static void getUUID(Context context, final int requestCode) {
        Map<String, Object> result = new HashMap<>(1);
        // Each call builds a new collector from the given context; nothing is cached between
        // calls.
        result.put("UUID", new DeviceInfoCollector(context).getDeviceId());
        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "获取成功", result));
    }

    public static void getNetworkType(Context context, final int requestCode) {
        Map<String, Object> result = new HashMap<>(1);
        result.put("networkState", new DeviceInfoCollector(context).getNetworkType());
        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "获取成功", result));
    }

    public static void getBattery(Context context, final int requestCode) {
        Map<String, Object> result = new HashMap<>(1);
        // Only batteryLevel is copied here; getBatteryStatus reads batteryStatus from its own
        // separate getBatterInfo call.
        result.put("batteryLevel", new DeviceInfoCollector(context).getBatterInfo().batteryLevel);
        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "获取成功", result));
    }

    public static void getBatteryStatus(Context context, final int requestCode) {
        Map<String, Object> result = new HashMap<>(1);
        result.put("batteryStatus", new DeviceInfoCollector(context).getBatterInfo().batteryStatus);
        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "获取成功", result));
    }

}
