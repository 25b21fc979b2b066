/*
 * Registers one "fcEnv" route that looks up a value by userKey through
 * FCEnvRouterImp.obtainUserInfoByKey and returns it as a String.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.fengche.envtype.FCEnvRouterImp;

import java.util.List;
import java.util.Map;

class RouteModules$$fcUserInfoOfKey extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, FCEnvRouterImp.class, false, java.lang.String.class,
                "fcEnv",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("userKey", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // Unlike the void routes, invoke returns the lookup result directly, matching the
                // String return type declared above.
                return FCEnvRouterImp.obtainUserInfoByKey((String) paramsMap.get("userKey"));
            }
        });
    }
}
