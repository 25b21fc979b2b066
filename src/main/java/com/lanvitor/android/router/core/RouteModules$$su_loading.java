/*
 * Registers show and hide routes for a loading indicator, and both forward to static LoadingRouter
 * methods with the Context from the map's null key. Neither route declares __RouterId__, so no
 * caller id is passed to LoadingRouter.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.popup.LoadingRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_loading extends BaseModule{

    RouteModules$$su_loading(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.popup.LoadingRouter.show
        methodInfos.add(new MethodInfo(this, LoadingRouter.class, false, void.class, "show", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("text", String.class, true),
                new MethodInfo.ParamInfo("icon", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // Text and icon are passed in the declared order, with text first.
                LoadingRouter.show((Context) params.get(null), (String) params.get("text"), (String) params.get("icon"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.popup.LoadingRouter.hide
        methodInfos.add(new MethodInfo(this, LoadingRouter.class, false, void.class, "hide", new MethodInfo.ParamInfo[]{
                
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // hide declares an empty parameter list, so the Context under the null key is the
                // only value read from the map.
                LoadingRouter.hide((Context) params.get(null));
                return void.class;
            }
        });
    }
}
