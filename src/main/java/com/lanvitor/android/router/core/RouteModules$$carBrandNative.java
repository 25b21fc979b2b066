/*
 * Registers one "open" route that passes the Context and router id to
 * OpenCarBrandRouter.openCarBrandListModule, returning void.class.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.library.carbrandselect.open.OpenCarBrandRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$carBrandNative extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, OpenCarBrandRouter.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // The Context is read from the map's null key, and the router id is cast to
                // Integer from __RouterId__.
                OpenCarBrandRouter.openCarBrandListModule((Context) paramsMap.get(null),
                        (java.lang.Integer) paramsMap.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
