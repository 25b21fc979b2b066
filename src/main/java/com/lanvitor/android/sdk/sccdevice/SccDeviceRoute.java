/*
 * Collects the device's system name and version, model, brand, device name, screen resolution, app
 * version and device id into a map. It returns the map to the router caller waiting on the given
 * request code.
 */
package com.lanvitor.android.sdk.sccdevice;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.utils.DeviceInfoCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息的路由（SCCDeviceInfo）：系统、机型、屏幕、应用版本和设备 ID，通过路由回调返回。
 */
public class SccDeviceRoute {

    public static void getDeviceInfo(Context context, int requestCode) {
        DeviceInfoCollector collector = new DeviceInfoCollector(context);
        Map<String, Object> info = new HashMap<>(8);
        // systemName is always the literal Android. Every other value comes from
        // DeviceInfoCollector.
        info.put("systemName", "Android");
        info.put("systemVersion", collector.getSDKVersionName());
        info.put("model", collector.getDeviceModel());
        info.put("brand", collector.getBrand());
        info.put("deviceType", collector.getDeviceName());
        info.put("resolution", collector.getScreenResolution());
        info.put("appVersion", collector.getAppVersionName());
        info.put("deviceId", collector.getDeviceId());
        Router.invokeCallback(requestCode, info);
    }
}
