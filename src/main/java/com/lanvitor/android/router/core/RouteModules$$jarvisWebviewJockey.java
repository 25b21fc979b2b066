/*
 * Registers the "send" route on JarvisWebviewJokeyOperation, forwarding a Context, a bridge name,
 * an optional param map and an optional extra_data object to sendJockey.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewJokeyOperation;
import com.lanvitor.android.router.core.MethodInfo.ParamInfo;

import java.util.List;
import java.util.Map;

// com.lanvitor.android.jarvis.webview.core.operation
class RouteModules$$jarvisWebviewJockey extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewJokeyOperation.class, false, void.class, "send", new ParamInfo[]{
                new ParamInfo("bridgeName", java.lang.String.class, false),
                new ParamInfo("param", java.util.Map.class, true),
                new ParamInfo("extra_data", java.lang.Object.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // extra_data is declared as Object and passed without a cast, so any value,
                // including null, reaches sendJockey unchanged. param is cast to Map and
                // bridgeName to String.
                com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewJokeyOperation.sendJockey((Context)$$DATA$$.get(null),(String)$$DATA$$.get("bridgeName"),(Map)$$DATA$$.get("param"),$$DATA$$.get("extra_data"));
                return void.class;
            }

        });
    }
}
