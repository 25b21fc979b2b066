/*
 * Registers five navigation routes on JarvisWebviewNavigationOperation: back, close, share, more
 * and old-back clicks. Four of them forward only the optional extra_data object, uncast.
 * closeClick instead forwards the Context held under the data map's null key. For three routes the
 * route name and the called method name differ, so the target must be found from invoke, not from
 * the route name.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation;
import com.lanvitor.android.router.core.MethodInfo.ParamInfo;

import java.util.List;
import java.util.Map;

// com.lanvitor.android.jarvis.webview.core.operation
class RouteModules$$jarvisWebviewNavigation extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // backClick routes to clickBack, with extra_data as its only input.
        methods.add(new MethodInfo(this, com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.class, false, void.class, "backClick", new ParamInfo[]{
                new ParamInfo("extra_data", java.lang.Object.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.clickBack($$DATA$$.get("extra_data"));
                return void.class;
            }

        });
        // closeClick declares an empty ParamInfo array, yet its invoke still reads the Context
        // from the null key, since the Context is never one of the named parameters.
        methods.add(new MethodInfo(this, com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.class, false, void.class, "closeClick", new ParamInfo[]{
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // clickClose receives only the Context; any extra_data in the map is ignored for
                // this route.
                com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.clickClose((Context)$$DATA$$.get(null));
                return void.class;
            }

        });
        // shareClick keeps the same name on both sides and passes extra_data through as an Object.
        methods.add(new MethodInfo(this, com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.class, false, void.class, "shareClick", new ParamInfo[]{
                new ParamInfo("extra_data", java.lang.Object.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.shareClick($$DATA$$.get("extra_data"));
                return void.class;
            }

        });
        // moreClick also keeps its name and forwards only extra_data.
        methods.add(new MethodInfo(this, com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.class, false, void.class, "moreClick", new ParamInfo[]{
                new ParamInfo("extra_data", java.lang.Object.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.moreClick($$DATA$$.get("extra_data"));
                return void.class;
            }

        });
        // backOldClick routes to oldClick, with the same extra_data pass-through as backClick.
        methods.add(new MethodInfo(this, com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.class, false, void.class, "backOldClick", new ParamInfo[]{
                new ParamInfo("extra_data", java.lang.Object.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.jarvis.webview.core.operation.JarvisWebviewNavigationOperation.oldClick($$DATA$$.get("extra_data"));
                return void.class;
            }

        });
    }
}
