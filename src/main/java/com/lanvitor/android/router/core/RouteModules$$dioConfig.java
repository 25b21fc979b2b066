/*
 * Registers one router method, get, on FeedbackCenter and forwards each call to
 * FeedbackCenter.getConfig. invoke itself returns only the void.class marker, so any answer has to
 * come from getConfig, which receives the router id.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.dio.feedback.FeedbackCenter;

import java.util.List;
import java.util.Map;

/**
 * Loaded as "dioConfig"; "get" answers Dio's appCode and productCode through the router id (the
 * other parameters are what ShakeCenter sends along).
 */
class RouteModules$$dioConfig extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, FeedbackCenter.class, false, void.class,
                "get",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("serviceId", String.class, true),
                        new MethodInfo.ParamInfo("serviceAuth", String.class, true),
                        new MethodInfo.ParamInfo("sdkVersion", String.class, true),
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // Reads the router id under the __RouterId__ key and casts it to Integer; an entry
                // of another type throws ClassCastException here.
                FeedbackCenter.getConfig((Integer) paramsMap.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
