/*
 * Registers the "open" route on MainInitiator, forwarding a Context, the router id and four
 * optional values to MainInitiator.openJarvisWebviewActivity.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.apps.rhino.main.MainInitiator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// com.lanvitor.apps.rhino.main
class RouteModules$$mainRhino extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // Here url and bundleName are declared as ArrayList, not String as in the
        // JarvisActivityPage open route. A single URL string stored under url therefore fails the
        // cast at invoke time.
        methods.add(new MethodInfo(this, com.lanvitor.apps.rhino.main.MainInitiator.class, false, void.class, "open", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("url", java.util.ArrayList.class, true),
                new ParamInfo("nav", java.util.HashMap.class, true),
                new ParamInfo("bundleName", java.util.ArrayList.class, true),
                new ParamInfo("refreshEnable", java.lang.Boolean.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // The four optional values are passed exactly as get returns them, so any that are
                // absent arrive as null.
                com.lanvitor.apps.rhino.main.MainInitiator.openJarvisWebviewActivity((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(ArrayList)$$DATA$$.get("url"),(HashMap)$$DATA$$.get("nav"),(ArrayList)$$DATA$$.get("bundleName"),(Boolean)$$DATA$$.get("refreshEnable"));
                return void.class;
            }

        });
    }
}
