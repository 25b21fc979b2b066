/*
 * Registers put, delete and get routes on Storage, with the same route names and parameters as the
 * memory module. Each invoke takes the Context from the map's null key and the caller id from
 * __RouterId__, then passes the key, and the value for put, to the matching static Storage method.
 * Every invoke returns void.class, so get delivers nothing through its return value.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.storage.Storage;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_storage extends BaseModule{

    RouteModules$$su_storage(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.storage.Storage.put
        methodInfos.add(new MethodInfo(this, Storage.class, false, void.class, "put", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("key", String.class, true),
                new MethodInfo.ParamInfo("value", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The arguments follow the declared order: Context, caller id, key, value.
                Storage.put((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("key"), (String) params.get("value"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.storage.Storage.delete
        methodInfos.add(new MethodInfo(this, Storage.class, false, void.class, "delete", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("key", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // delete declares only the caller id and the key; a value entry in the map, if
                // present, is ignored.
                Storage.delete((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("key"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.morty.storage.Storage.get
        methodInfos.add(new MethodInfo(this, Storage.class, false, void.class, "get", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("key", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // Any value that Storage.get produces is not passed back here; the result of
                // invoke is void.class.
                Storage.get((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("key"));
                return void.class;
            }
        });
    }
}
