/*
 * Registers one route, "bridge", that passes a context, a protocol string, a raw callback list and
 * a JarvisWebviewData object to OpenVCBridge.handleRouterBridge.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc.OpenVCBridge;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;

import java.util.List;
import java.util.Map;

class RouteModules$$OpenVCBridge extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                OpenVCBridge.class,
                false,
                void.class,
                "bridge",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("protocol", String.class, false),
                        new MethodInfo.ParamInfo("routerCallBackList", List.class, false),
                        new MethodInfo.ParamInfo("tower", JarvisWebviewData.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // The parameters and reads mirror the "shareParam" route of the share bridge
                // module, but the call goes to handleRouterBridge; the context comes from the null
                // key, outside the declared parameters.
                OpenVCBridge.handleRouterBridge(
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
