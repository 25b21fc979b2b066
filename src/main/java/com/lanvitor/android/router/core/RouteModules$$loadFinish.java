/*
 * Registers the "dingPush" route on RenderFinishedCallBackRouter. Its invoke passes the Context
 * and two integers, type and pushId, to toConfirmManager.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.dingpushlibrary.router.RenderFinishedCallBackRouter;

import java.util.List;
import java.util.Map;

// com.lanvitor.android.sdk.dingpushlibrary.router
class RouteModules$$loadFinish extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // This route declares no __RouterId__. type and pushId are its only named inputs, and both
        // are declared int.class, so each must be stored as an Integer.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.dingpushlibrary.router.RenderFinishedCallBackRouter.class, false, void.class, "dingPush", new ParamInfo[]{
                new ParamInfo("type", int.class, false),
                new ParamInfo("pushId", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.dingpushlibrary.router.RenderFinishedCallBackRouter.toConfirmManager((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("type"),(Integer)$$DATA$$.get("pushId"));
                return void.class;
            }

        });
    }
}
