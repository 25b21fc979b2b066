/*
 * Registers one route, "bridge", whose handler passes a context, a callback list and a
 * JarvisWebviewData object from the parameter map to GPSBridgeInitiator.handleGpsBridge.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.apps.rhino.common.webview.bridge.BridgeInitiator;

import java.util.List;
import java.util.Map;

class RouteModules$$GPSBridge extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                BridgeInitiator.GPSBridgeInitiator.class,
                false,
                void.class,
                "bridge",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("routerCallBackList", List.class, false),
                        new MethodInfo.ParamInfo("tower", JarvisWebviewData.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // The Context is read from the entry under the null key, which is not among the
                // declared parameters; the List cast is raw, so element types are not checked
                // here.
                BridgeInitiator.GPSBridgeInitiator.handleGpsBridge(
                        (Context) paramMap.get(null),
                        (List) paramMap.get("routerCallBackList"),
                        (JarvisWebviewData) paramMap.get("tower")
                );
                return void.class;
            }
        });
    }
}
