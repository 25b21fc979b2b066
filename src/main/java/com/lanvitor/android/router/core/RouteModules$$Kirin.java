/*
 * Registers two camera routes, "open" and "open.present", with identical parameter lists that
 * differ only in which CameraPluginCenter method they call. Each handler first rewrites the
 * "_AllParams_" entry of the incoming map, then reads the null-key context, the router id and that
 * entry back out.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.camera.CameraPluginCenter;

import java.util.List;
import java.util.Map;

import unnamed.RouteUtils;

class RouteModules$$Kirin extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                CameraPluginCenter.class,
                false,
                void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("_AllParams_", Map.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // Runs before the reads below, so the Map passed on is whatever RouteUtils.copyOf
                // returns for the whole map; it replaces any "_AllParams_" the caller supplied,
                // and the put changes the caller's own map.
                paramMap.put("_AllParams_", RouteUtils.copyOf(paramMap));
                CameraPluginCenter.startCamera(
                        (Context) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (Map) paramMap.get("_AllParams_")
                );
                return void.class;
            }
        });
        methodInfoList.add(new MethodInfo(this,
                CameraPluginCenter.class,
                false,
                void.class,
                "open.present",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("_AllParams_", Map.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // Same rewrite as in the "open" handler; without it the caller's own "_AllParams_"
                // value, or null when absent, would be passed instead.
                paramMap.put("_AllParams_", RouteUtils.copyOf(paramMap));
                CameraPluginCenter.openPresent(
                        (Context) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (Map) paramMap.get("_AllParams_")
                );
                return void.class;
            }
        });
    }
}
