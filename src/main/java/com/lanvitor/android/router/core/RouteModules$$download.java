/*
 * Registers one "start" route on DownloadInitiator that passes the Context, router id and url to
 * DownloadInitiator.handleGpsBridge.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.apps.rhino.common.webview.bridge.DownloadInitiator;

import java.util.List;
import java.util.Map;

class RouteModules$$download extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, DownloadInitiator.class, false, void.class,
                "start",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("url", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // The registered name start is independent of the Java method it calls,
                // handleGpsBridge, so renaming one does not change the other.
                DownloadInitiator.handleGpsBridge((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"),
                        (String) paramsMap.get("url"));
                return void.class;
            }
        });
    }
}
