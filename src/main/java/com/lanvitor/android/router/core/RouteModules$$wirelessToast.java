/*
 * Registers one route, "open", that forwards the Context from the map's null key, the caller id,
 * icon, text, duration and qrcodeText to Toast.showToast. Its parameters match the show route in
 * su_toast, except that text is declared with false as its flag where su_toast passes true.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.Toast;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$wirelessToast extends BaseModule{

    RouteModules$$wirelessToast(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.widget.router.Toast.showToast
        methodInfos.add(new MethodInfo(this, Toast.class, false, void.class, "open", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("icon", String.class, true),
                new MethodInfo.ParamInfo("text", String.class, false),
                new MethodInfo.ParamInfo("duration", Integer.class, true),
                new MethodInfo.ParamInfo("qrcodeText", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // duration is cast to Integer, so a Long or String duration in the map throws
                // ClassCastException.
                Toast.showToast((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("icon"), (String) params.get("text"), (Integer) params.get("duration"), (String) params.get("qrcodeText"));
                return void.class;
            }
        });
    }
}
