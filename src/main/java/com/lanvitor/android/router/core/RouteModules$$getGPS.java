/*
 * Registers two location routes on AmapRouter, "last" and "open". Each forwards the Context from
 * the map's null key and the router id to the same-named static method, and both return
 * void.class.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.map.router.AmapRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$getGPS extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        // last takes nothing besides the router id.
        methods.add(new MethodInfo(this, AmapRouter.class, false, void.class,
                "last",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                AmapRouter.last((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"));
                return void.class;
            }
        });
        // open declares interval, timeout and wait as Long, accuracy as Float and
        // requestPermission as Boolean, all with true, and lists __RouterId__ last.
        methods.add(new MethodInfo(this, AmapRouter.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("interval", Long.class, true),
                        new MethodInfo.ParamInfo("timeout", Long.class, true),
                        new MethodInfo.ParamInfo("wait", Long.class, true),
                        new MethodInfo.ParamInfo("accuracy", Float.class, true),
                        new MethodInfo.ParamInfo("requestPermission", Boolean.class, true),
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // A map value of the wrong boxed type, such as an Integer under interval instead
                // of a Long, throws ClassCastException at this cast.
                AmapRouter.open((Context) paramsMap.get(null),
                        (Long) paramsMap.get("interval"),
                        (Long) paramsMap.get("timeout"),
                        (Long) paramsMap.get("wait"),
                        (Float) paramsMap.get("accuracy"),
                        (Boolean) paramsMap.get("requestPermission"),
                        (Integer) paramsMap.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
