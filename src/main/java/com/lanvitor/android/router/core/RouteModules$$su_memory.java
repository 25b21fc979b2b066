/*
 * Registers put, delete and get routes that forward a key, plus a value for put, to the matching
 * static Memory methods. Each call also passes the Context from the map's null key and the caller
 * id. The get route is declared void and its invoke returns void.class, so no lookup result comes
 * back through invoke.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.memory.Memory;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_memory extends BaseModule{

    RouteModules$$su_memory(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.memory.Memory.put
        methodInfos.add(new MethodInfo(this, Memory.class, false, void.class, "put", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("key", String.class, true),
                new MethodInfo.ParamInfo("value", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // Key and value are both cast to String, so a non-String value in the map fails
                // the cast.
                Memory.put((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("key"), (String) params.get("value"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.memory.Memory.delete
        methodInfos.add(new MethodInfo(this, Memory.class, false, void.class, "delete", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("key", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                Memory.delete((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("key"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.memory.Memory.get
        methodInfos.add(new MethodInfo(this, Memory.class, false, void.class, "get", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("key", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // Unlike the uploadImg route, this invoke returns void.class, not the call's
                // result.
                Memory.get((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("key"));
                return void.class;
            }
        });
    }
}
