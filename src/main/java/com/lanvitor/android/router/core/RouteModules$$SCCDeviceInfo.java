/*
 * Registers one route, "open", whose handler calls SccDeviceRoute.getDeviceInfo with the null-key
 * context and the router id, so the route name differs from the method it reaches.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.sccdevice.SccDeviceRoute;

import java.util.List;
import java.util.Map;

class RouteModules$$SCCDeviceInfo extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                SccDeviceRoute.class,
                false,
                void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // Only the router id is a declared parameter; the context entry is read outside
                // the ParamInfo list.
                SccDeviceRoute.getDeviceInfo(
                        (Context) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__")
                );
                return void.class;
            }
        });
    }
}
