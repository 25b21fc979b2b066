/*
 * Registers the "upload" route on HimekaidouRoute, forwarding a file value plus optional dir,
 * filename and target strings to the static _upload method.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.himekaidou.HimekaidouRoute;
import com.lanvitor.android.router.core.MethodInfo.ParamInfo;

import java.util.List;
import java.util.Map;

// com.lanvitor.android.himekaidou
class RouteModules$$himekaidou extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // Unlike the routes that take a Context, this one never reads the null key, so no Context
        // reaches _upload.
        methods.add(new MethodInfo(this, com.lanvitor.android.himekaidou.HimekaidouRoute.class, false, void.class, "upload", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("file", java.lang.String.class, false),
                new ParamInfo("dir", java.lang.String.class, true),
                new ParamInfo("filename", java.lang.String.class, true),
                new ParamInfo("target", java.lang.String.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // dir, filename and target are declared with true. If any is absent from the map,
                // get returns null, and null is what _upload receives.
                com.lanvitor.android.himekaidou.HimekaidouRoute._upload((Integer)$$DATA$$.get("__RouterId__"),(String)$$DATA$$.get("file"),(String)$$DATA$$.get("dir"),(String)$$DATA$$.get("filename"),(String)$$DATA$$.get("target"));
                return void.class;
            }

        });
    }
}
