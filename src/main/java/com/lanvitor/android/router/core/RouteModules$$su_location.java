/*
 * Registers two location routes. "get" forwards the Context from the map's null key, the caller
 * id, four Long settings and a Boolean requestPermission to LocationRouter.get. "getLast" forwards
 * only the Context and the caller id to LocationRouter.last. Both return void.class.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.location.LocationRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_location extends BaseModule{

    RouteModules$$su_location(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.location.LocationRouter.get
        methodInfos.add(new MethodInfo(this, LocationRouter.class, false, void.class, "get", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("interval", Long.class, true),
                new MethodInfo.ParamInfo("timeout", Long.class, true),
                new MethodInfo.ParamInfo("wait", Long.class, true),
                new MethodInfo.ParamInfo("accuracy", Long.class, true),
                new MethodInfo.ParamInfo("requestPermission", Boolean.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // interval, timeout, wait and accuracy are cast to Long, so an Integer placed in
                // the map for any of them throws ClassCastException. Absent keys pass null.
                LocationRouter.get((Context) params.get(null), (Integer) params.get("__RouterId__"), (Long) params.get("interval"), (Long) params.get("timeout"), (Long) params.get("wait"), (Long) params.get("accuracy"), (Boolean) params.get("requestPermission"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.location.LocationRouter.last
        methodInfos.add(new MethodInfo(this, LocationRouter.class, false, void.class, "getLast", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The registered name getLast differs from the Java method last that runs here.
                LocationRouter.last((Context) params.get(null), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
