/*
 * Registers one "open" route that passes the null-key Context and the "url" string to
 * SaveImageRouter.open and returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.media.router.SaveImageRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$saveimage extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, SaveImageRouter.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("url", java.lang.String.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // A non-String value under "url" throws ClassCastException here; an absent "url"
                // is passed on as null.
                SaveImageRouter.open((android.content.Context) params.get(null), (java.lang.String) params.get("url"));
                return void.class;
            }
        });
    }

}
