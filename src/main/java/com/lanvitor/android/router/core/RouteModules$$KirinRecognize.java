/*
 * Registers one route, "request", whose handler passes a context, a router id and two image
 * strings from the parameter map to KirinRecognizeRequest.recognize.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.camera.plugin.KirinRecognizeRequest;

import java.util.List;
import java.util.Map;

class RouteModules$$KirinRecognize extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                KirinRecognizeRequest.class,
                false,
                void.class,
                "request",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("imageUrl", String.class, false),
                        new MethodInfo.ParamInfo("imageType", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // "__RouterId__" is declared with int.class but read as Integer; a missing entry
                // yields null here, and any non-Integer value throws ClassCastException.
                KirinRecognizeRequest.recognize(
                        (Context) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (String) paramMap.get("imageUrl"),
                        (String) paramMap.get("imageType")
                );
                return void.class;
            }
        });
    }
}
