/*
 * Shares the shape of the driver-license result route but targets DrivingLicenseResult.open. The
 * whole data map goes through copyOf and is stored back under _AllParams_ before open receives it
 * with the Context and router id.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.camera.plugin.result.DefaultCameraResultRouter;

import java.util.List;
import java.util.Map;

import unnamed.RouteUtils;

// com.lanvitor.android.sdk.camera.plugin.result
class RouteModules$$kiriDrivingLicenseResult extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // _AllParams_ is declared like any other parameter, but invoke fills it itself, so any
        // value a caller puts under that key is overwritten.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.camera.plugin.result.DefaultCameraResultRouter.DrivingLicenseResult.class, false, void.class, "open", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("_AllParams_", java.util.Map.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // copyOf is given the map before this put runs, so it sees any _AllParams_ entry
                // the caller supplied, not the one stored here.
                $$DATA$$.put("_AllParams_", RouteUtils.copyOf($$DATA$$));
                com.lanvitor.android.sdk.camera.plugin.result.DefaultCameraResultRouter.DrivingLicenseResult.open((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(Map)$$DATA$$.get("_AllParams_"));
                return void.class;
            }

        });
    }
}
