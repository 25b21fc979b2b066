/*
 * Registers one route, "open", that passes only the caller id to DeviceData.getDeviceData and
 * returns void.class. No Context is taken from the map.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.widget.router.DeviceData;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$wirelessDeviceData extends BaseModule{

    RouteModules$$wirelessDeviceData(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.widget.router.DeviceData.getDeviceData
        methodInfos.add(new MethodInfo(this, DeviceData.class, false, void.class, "open", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The route is registered as open while the Java method is getDeviceData, and this
                // invoke reads just __RouterId__.
                DeviceData.getDeviceData((Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
