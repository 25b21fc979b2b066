/*
 * Registers three routes on PromeRoute, each taking the Context from the null key. "checkUpgrade"
 * passes only the Context. "checkUpgradeInfo" also passes the "__RouterId__" integer.
 * "goChangelog" calls goVersionChangelog. All three return void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.prome.PromeRoute;

import java.util.List;
import java.util.Map;

class RouteModules$$prome extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, PromeRoute.class, false, void.class, "checkUpgrade",
                new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                PromeRoute.checkUpgrade((android.content.Context) params.get(null));
                return void.class;
            }
        });
        // This is the only route in the module that declares a parameter, so it is the only one
        // that reads a key other than null.
        methodInfos.add(new MethodInfo(this, PromeRoute.class, false, void.class, "checkUpgradeInfo",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                PromeRoute.checkUpgradeInfo((android.content.Context) params.get(null), (java.lang.Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, PromeRoute.class, false, void.class, "goChangelog",
                new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                // The route name "goChangelog" differs from the method it calls,
                // goVersionChangelog.
                PromeRoute.goVersionChangelog((android.content.Context) params.get(null));
                return void.class;
            }
        });
    }

}
