/*
 * Routes "open" on KiriResultRoute.ResultProtocol to ResultProtocol.open. The call passes the
 * Context, the router id and the copyOf result of the entire data map, stored under _AllParams_.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.camera.plugin.KiriResultRoute;

import java.util.List;
import java.util.Map;

import unnamed.RouteUtils;

// com.lanvitor.android.sdk.camera.plugin
class RouteModules$$kirinShowImage extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.camera.plugin.KiriResultRoute.ResultProtocol.class, false, void.class, "open", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("_AllParams_", java.util.Map.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // The same map object is changed in place before the call, so the caller can see
                // the new _AllParams_ entry in its own map afterwards.
                $$DATA$$.put("_AllParams_", RouteUtils.copyOf($$DATA$$));
                com.lanvitor.android.sdk.camera.plugin.KiriResultRoute.ResultProtocol.open((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(Map)$$DATA$$.get("_AllParams_"));
                return void.class;
            }

        });
    }
}
