/*
 * Registers five device-query routes, each as a MethodInfo whose invoke forwards a parameter map
 * to a static Device method. onAddMethods appends the entries, in order, to the list it receives.
 * Each invoke reads the Context from the map's null key and the caller id from "__RouterId__",
 * then returns void.class, because every target is declared with a void return type.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.device.Device;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_device extends BaseModule{

    RouteModules$$su_device(){

    }

    /**
     * Each entry passes this module, the target class, false, the return type, the route name and
     * the declared parameters. Only __RouterId__ is declared; the Context is not in the declared
     * list and is read under the null key instead.
     */
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.device.Device.getDeviceInfo
        methodInfos.add(new MethodInfo(this, Device.class, false, void.class, "getDeviceInfo", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // params.get(null) needs a map that allows a null key, such as HashMap; Hashtable
                // or ConcurrentHashMap would throw NullPointerException here. A value of the wrong
                // type under either key fails its cast with ClassCastException.
                Device.getDeviceInfo((Context) params.get(null), (Integer) params.get("__RouterId__"));
                // void.class serves as the result for these void targets, matching the return type
                // given to MethodInfo.
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.device.Device.getUUID
        methodInfos.add(new MethodInfo(this, Device.class, false, void.class, "getUUID", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                Device.getUUID((Context) params.get(null), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.device.Device.getNetworkType
        methodInfos.add(new MethodInfo(this, Device.class, false, void.class, "getNetworkState", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The registered name getNetworkState differs from the Java method getNetworkType
                // that runs here.
                Device.getNetworkType((Context) params.get(null), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.device.Device.getBattery
        methodInfos.add(new MethodInfo(this, Device.class, false, void.class, "getBattery", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                Device.getBattery((Context) params.get(null), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.device.Device.getBatteryStatus
        methodInfos.add(new MethodInfo(this, Device.class, false, void.class, "getBatteryStatus", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                Device.getBatteryStatus((Context) params.get(null), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
