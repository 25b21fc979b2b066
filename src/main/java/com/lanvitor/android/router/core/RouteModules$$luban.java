/*
 * Registers one route, getTrackConfig on Hades, which passes only the router id to
 * routerTrackConfig and reads no Context.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.hades.Hades;
import com.lanvitor.android.router.core.MethodInfo.ParamInfo;

import java.util.List;
import java.util.Map;

// com.lanvitor.android.hades
class RouteModules$$luban extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, com.lanvitor.android.hades.Hades.class, false, void.class, "getTrackConfig", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // Whatever routerTrackConfig does with the id, this invoke returns void.class, so
                // no track config comes back through the return value.
                com.lanvitor.android.hades.Hades.routerTrackConfig((Integer)$$DATA$$.get("__RouterId__"));
                return void.class;
            }

        });
    }
}
