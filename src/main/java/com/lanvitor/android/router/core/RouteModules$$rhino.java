/*
 * Registers "login" and "logout" routes on UserLoginInitiator, both passing the null-key Context
 * first. login reads five strings, "token", "iId", "userId", "userPhone" and "shopCode", and
 * forwards them in that order. logout takes nothing else. Both routes return void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.apps.rhino.main.user.UserLoginInitiator;

import java.util.List;
import java.util.Map;

class RouteModules$$rhino extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        // All five login keys carry the false flag. invoke itself does no presence check, so an
        // absent key reaches login as null.
        methodInfos.add(new MethodInfo(this, UserLoginInitiator.class, false, void.class, "login",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("token", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("iId", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("userId", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("userPhone", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("shopCode", java.lang.String.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                UserLoginInitiator.login((android.content.Context) params.get(null),
                        (java.lang.String) params.get("token"), (java.lang.String) params.get("iId"),
                        (java.lang.String) params.get("userId"), (java.lang.String) params.get("userPhone"),
                        (java.lang.String) params.get("shopCode"));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, UserLoginInitiator.class, false, void.class, "logout",
                new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                // logout reads only the Context; none of the login keys are used here.
                UserLoginInitiator.logout((android.content.Context) params.get(null));
                return void.class;
            }
        });
    }

}
