/*
 * Registers one route, "show", that forwards the Context from the map's null key, the caller id,
 * an icon, text, a duration and a qrcodeText string to ToastRouter.show.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.popup.ToastRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_toast extends BaseModule{

    RouteModules$$su_toast(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.popup.ToastRouter.show
        methodInfos.add(new MethodInfo(this, ToastRouter.class, false, void.class, "show", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("icon", String.class, true),
                new MethodInfo.ParamInfo("text", String.class, true),
                new MethodInfo.ParamInfo("duration", Integer.class, true),
                new MethodInfo.ParamInfo("qrcodeText", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // duration must be an Integer in the map; a Long there throws ClassCastException,
                // while a missing duration passes null.
                ToastRouter.show((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("icon"), (String) params.get("text"), (Integer) params.get("duration"), (String) params.get("qrcodeText"));
                return void.class;
            }
        });
    }
}
