/*
 * Registers one "open" route on CarBrandSelection that forwards the Context, router id and two API
 * strings to openCarBrandList. Unlike __RouterId__, brandApi and seriesApi are declared with true
 * as their third argument.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.library.poster.suportposter.router.CarBrandSelection;

import java.util.List;
import java.util.Map;

class RouteModules$$carBrandSelection extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, CarBrandSelection.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("brandApi", String.class, true),
                        new MethodInfo.ParamInfo("seriesApi", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // If the brandApi or seriesApi key is absent, Map.get returns null, and
                // openCarBrandList receives null for that argument.
                CarBrandSelection.openCarBrandList((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"),
                        (String) paramsMap.get("brandApi"),
                        (String) paramsMap.get("seriesApi"));
                return void.class;
            }
        });
    }
}
