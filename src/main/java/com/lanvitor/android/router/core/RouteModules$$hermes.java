/*
 * Registers the "p2pChat" route, whose invoke forwards a Context, uid, sessionType and an extra
 * map from the data map to HermesRouter.startP2pChat.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.chat.ui.HermesRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$hermes extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // extra is the only one of the three parameters declared with true as the third ParamInfo
        // argument. Its value is cast to a raw Map and passed on with no check here.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.ui.HermesRouter.class, false, void.class, "p2pChat", new ParamInfo[]{
                new ParamInfo("uid", java.lang.String.class, false),
                new ParamInfo("sessionType", java.lang.String.class, false),
                new ParamInfo("extra", java.util.Map.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // The Context comes from the data map's null key, not from a named parameter.
                com.lanvitor.android.sdk.chat.ui.HermesRouter.startP2pChat((Context)$$DATA$$.get(null),(String)$$DATA$$.get("uid"),(String)$$DATA$$.get("sessionType"),(Map)$$DATA$$.get("extra"));
                return void.class;
            }

        });
    }
}
