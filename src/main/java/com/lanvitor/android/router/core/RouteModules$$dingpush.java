/*
 * Registers one "open" route that hands the Context and a url string to
 * DingPushRouter.jumpToTargetPage.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.dingpushlibrary.router.DingPushRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$dingpush extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, DingPushRouter.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("url", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // No __RouterId__ is declared or passed here. url is the only named parameter, and
                // invoke returns void.class.
                DingPushRouter.jumpToTargetPage((Context) paramsMap.get(null), (String) paramsMap.get("url"));
                return void.class;
            }
        });
    }
}
