/*
 * Registers one route method, "open", whose invoke pulls a Context and two named values out of the
 * call's data map and passes them to GuideView.guideView.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.widget.router.GuideView;

import java.util.List;
import java.util.Map;

// com.lanvitor.android.sdk.widget.router
class RouteModules$$guideView extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // The route name "open" differs from the static method that is actually called. The
        // ParamInfo names must match the keys read in invoke below, here __RouterId__ and
        // guideConigs.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.widget.router.GuideView.class, false, void.class, "open", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("guideConigs", java.lang.String.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // The Context is stored under the null key, so the map must permit null keys, as
                // HashMap does. A value of the wrong type under any key throws ClassCastException
                // at these casts.
                com.lanvitor.android.sdk.widget.router.GuideView.guideView((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(String)$$DATA$$.get("guideConigs"));
                // Returns the void.class object rather than null, matching the void.class return
                // type given to this MethodInfo.
                return void.class;
            }

        });
    }
}
