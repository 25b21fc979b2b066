/*
 * Registers one "open" route. It calls PosterCarSelection.onOpenCarSelectionNative with the
 * null-key Context, the "__RouterId__" integer and four string values, then returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.library.poster.suportposter.router.PosterCarSelection;

import java.util.List;
import java.util.Map;

class RouteModules$$posterCarSelection extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        // Only "__RouterId__" has a primitive type and a false flag. The four string keys all
        // carry true, the same pattern the other poster routes use.
        methodInfos.add(new MethodInfo(this, PosterCarSelection.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("carPageType", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("picType", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("brandCode", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("posterId", java.lang.String.class, true)}) {
            public Object invoke(Map<String, Object> params) {
                // Here the Context comes first and "__RouterId__" second. The other poster routes
                // pass no Context and start with the router id.
                PosterCarSelection.onOpenCarSelectionNative((android.content.Context) params.get(null),
                        (java.lang.Integer) params.get("__RouterId__"),
                        (java.lang.String) params.get("carPageType"), (java.lang.String) params.get("picType"),
                        (java.lang.String) params.get("brandCode"), (java.lang.String) params.get("posterId"));
                return void.class;
            }
        });
    }

}
