/*
 * Registers a single parameterless router method, relogin, which calls the static
 * UserLoginInitiator.relogin and returns the void.class marker without reading the parameter map.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.apps.rhino.main.user.UserLoginInitiator;

import java.util.List;
import java.util.Map;

/**
 * Loaded as "mainReceiver"; route relogin (the message centre's answer to a user it does not know) signs the user
 * out as route rhino.logout does.
 */
class RouteModules$$mainReceiver extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        // The empty ParamInfo array declares that the route takes no parameters at all.
        methodInfoList.add(new MethodInfo(this, UserLoginInitiator.class, false, void.class, "relogin",
                new MethodInfo.ParamInfo[]{}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                UserLoginInitiator.relogin();
                return void.class;
            }
        });
    }
}
