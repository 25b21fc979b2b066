/*
 * Maps the "open" route on JarvisWebviewInitiator.JarvisActivityPage to openJarvisWebviewActivity.
 * The call carries a Context, the router id and seven optional page settings taken from the data
 * map. Each setting is read by name, cast and passed in declaration order, and invoke returns
 * void.class whatever the page call does.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.jarvis.webview.connectors.initiator.JarvisWebviewInitiator;
import com.lanvitor.android.router.core.MethodInfo.ParamInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// com.lanvitor.android.jarvis.webview.connectors.initiator
class RouteModules$$jarvisWebview extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // Every parameter but __RouterId__ is declared with true. Each one absent from the map
        // reaches openJarvisWebviewActivity as null, since get returns null for a missing key.
        methods.add(new MethodInfo(this, com.lanvitor.android.jarvis.webview.connectors.initiator.JarvisWebviewInitiator.JarvisActivityPage.class, false, void.class, "open", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("url", java.lang.String.class, true),
                new ParamInfo("nav", java.util.HashMap.class, true),
                new ParamInfo("data", java.util.Map.class, true),
                new ParamInfo("bundleName", java.lang.String.class, true),
                new ParamInfo("refreshEnable", java.lang.Boolean.class, true),
                new ParamInfo("refreshProtocol", java.lang.String.class, true),
                new ParamInfo("autoPlay", java.lang.Boolean.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // nav must be a HashMap, while data may be any Map. A TreeMap stored under nav
                // fails the HashMap cast with ClassCastException, but under data it passes.
                com.lanvitor.android.jarvis.webview.connectors.initiator.JarvisWebviewInitiator.JarvisActivityPage.openJarvisWebviewActivity((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(String)$$DATA$$.get("url"),(HashMap)$$DATA$$.get("nav"),(Map)$$DATA$$.get("data"),(String)$$DATA$$.get("bundleName"),(Boolean)$$DATA$$.get("refreshEnable"),(String)$$DATA$$.get("refreshProtocol"),(Boolean)$$DATA$$.get("autoPlay"));
                return void.class;
            }

        });
    }
}
