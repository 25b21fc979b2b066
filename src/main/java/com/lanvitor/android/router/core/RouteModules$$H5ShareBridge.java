/*
 * Registers one route, "shareParam", whose handler passes a context, a protocol string, a callback
 * list and a JarvisWebviewData object from the parameter map to ShareBridgeInitiator.handleOpenVC.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.apps.rhino.common.webview.bridge.BridgeInitiator;

import java.util.List;
import java.util.Map;

class RouteModules$$H5ShareBridge extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                BridgeInitiator.ShareBridgeInitiator.class,
                false,
                void.class,
                "shareParam",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("protocol", String.class, false),
                        new MethodInfo.ParamInfo("routerCallBackList", List.class, false),
                        new MethodInfo.ParamInfo("tower", JarvisWebviewData.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // Values are fetched by key, so the order of these reads must follow
                // handleOpenVC's signature rather than the ParamInfo order; the context again
                // comes from the null key.
                BridgeInitiator.ShareBridgeInitiator.handleOpenVC(
                        (Context) paramMap.get(null),
                        (String) paramMap.get("protocol"),
                        (List) paramMap.get("routerCallBackList"),
                        (JarvisWebviewData) paramMap.get("tower")
                );
                return void.class;
            }
        });
    }
}
