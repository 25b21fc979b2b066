/*
 * Registers one route, "start", with an empty ParamInfo array; its handler ignores the parameter
 * map entirely, calls AppUpdate.startAppUpdate and returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.apps.rhino.common.webview.bridge.AppUpdate;

import java.util.List;
import java.util.Map;

class RouteModules$$appUpdate extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                AppUpdate.class,
                false,
                void.class,
                "start",
                new MethodInfo.ParamInfo[]{}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                AppUpdate.startAppUpdate();
                return void.class;
            }
        });
    }
}
