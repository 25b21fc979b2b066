/*
 * Registers two keyboard routes, "open" and "hide". Each is an anonymous MethodInfo whose invoke
 * unpacks the parameter map and calls a static KeyboardInitiator method, reading the Context from
 * the map's null key.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.keyboard.KeyboardInitiator;

import java.util.List;
import java.util.Map;

class RouteModules$$callKeyboard extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, KeyboardInitiator.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("type", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // open casts the router id and the type string from the map and forwards them
                // after the Context.
                KeyboardInitiator.openKeyboard((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"),
                        (String) paramsMap.get("type"));
                return void.class;
            }
        });
        // hide declares no parameters, so only the Context reaches the one-argument openKeyboard
        // overload.
        methods.add(new MethodInfo(this, KeyboardInitiator.class, false, void.class,
                "hide",
                new MethodInfo.ParamInfo[]{}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                KeyboardInitiator.openKeyboard((Context) paramsMap.get(null));
                return void.class;
            }
        });
    }
}
