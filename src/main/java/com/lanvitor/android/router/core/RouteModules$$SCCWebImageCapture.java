/*
 * Registers one route, "open", that passes a router id, four Float values (x, y, width and height)
 * and an Integer delay to CaptureImageRouter.openSCCWebImageCapture, with no context argument.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.sdk.webv.capture.router.CaptureImageRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$SCCWebImageCapture extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                CaptureImageRouter.class,
                false,
                void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("x", Float.class, true),
                        new MethodInfo.ParamInfo("y", Float.class, true),
                        new MethodInfo.ParamInfo("width", Float.class, true),
                        new MethodInfo.ParamInfo("height", Float.class, true),
                        new MethodInfo.ParamInfo("delay", Integer.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // Each value is cast straight to Float or Integer, so a Double or Long in the map
                // throws ClassCastException; absent entries pass as null.
                CaptureImageRouter.openSCCWebImageCapture(
                        (Integer) paramMap.get("__RouterId__"),
                        (Float) paramMap.get("x"),
                        (Float) paramMap.get("y"),
                        (Float) paramMap.get("width"),
                        (Float) paramMap.get("height"),
                        (Integer) paramMap.get("delay")
                );
                return void.class;
            }
        });
    }
}
