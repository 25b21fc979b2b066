/*
 * Adds one method, named "bridge", to this module from onAddMethods. Its MethodInfo declares the
 * params routerCallBackList as a List and tower as JarvisWebviewData, both with the flag false.
 * Its invoke reads the Context from the map's null key and the two named params, casts each one,
 * and forwards them to capturePic.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.apps.rhino.common.webview.bridge.BridgeInitiator;

import java.util.List;
import java.util.Map;

/**
 * Loaded as "CapturePicBridge"; route "bridge" hands the page's picture request (capturePic) to the app's ImageBridgeInitiator.
 */
class RouteModules$$CapturePicBridge extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        // The anonymous MethodInfo pairs the declared signature, which the parser checks and
        // converts params against, with invoke, which makes the call.
        methodInfoList.add(new MethodInfo(this,
                BridgeInitiator.ImageBridgeInitiator.class,
                false,
                void.class,
                "bridge",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("routerCallBackList", List.class, false),
                        new MethodInfo.ParamInfo("tower", JarvisWebviewData.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                BridgeInitiator.ImageBridgeInitiator.capturePic(
                        (Context) paramMap.get(null),
                        (List) paramMap.get("routerCallBackList"),
                        (JarvisWebviewData) paramMap.get("tower")
                );
                // void.class is returned as the result, matching the void return type declared
                // above.
                return void.class;
            }
        });
    }
}
