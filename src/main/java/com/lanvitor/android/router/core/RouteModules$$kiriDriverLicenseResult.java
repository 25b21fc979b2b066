/*
 * Registers the "open" route on DefaultCameraResultRouter.DriverLicenseResult. The route receives
 * a Context, the router id and a map built from the whole call's data rather than from any single
 * named value.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.camera.plugin.result.DefaultCameraResultRouter;

import java.util.List;
import java.util.Map;

import unnamed.RouteUtils;

// com.lanvitor.android.sdk.camera.plugin.result
class RouteModules$$kiriDriverLicenseResult extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.camera.plugin.result.DefaultCameraResultRouter.DriverLicenseResult.class, false, void.class, "open", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("_AllParams_", java.util.Map.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // The put must happen before the reads below. copyOf is evaluated on the map as it
                // stands, its result replaces any caller-supplied _AllParams_ value, and the
                // following get hands that result to open. An unmodifiable data map would make
                // this put throw UnsupportedOperationException.
                $$DATA$$.put("_AllParams_", RouteUtils.copyOf($$DATA$$));
                com.lanvitor.android.sdk.camera.plugin.result.DefaultCameraResultRouter.DriverLicenseResult.open((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(Map)$$DATA$$.get("_AllParams_"));
                return void.class;
            }

        });
    }
}
