/*
 * Registers four routes on the Memory store: put, patch, get and delete. put and patch take four
 * optional maps named json, string, array and number, while get and delete take a key. Each also
 * takes __RouterId__, which comes last both in the ParamInfo array and in the call. No invoke here
 * reads a Context, and each returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.storage.Memory;

import java.util.List;
import java.util.Map;

// com.lanvitor.android.sdk.storage
class RouteModules$$memory extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // The four maps are all declared java.util.Map and optional. A call may fill any subset,
        // and the absent ones reach Memory.put as null.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.storage.Memory.class, false, void.class, "put", new ParamInfo[]{
                new ParamInfo("json", java.util.Map.class, true),
                new ParamInfo("string", java.util.Map.class, true),
                new ParamInfo("array", java.util.Map.class, true),
                new ParamInfo("number", java.util.Map.class, true),
                new ParamInfo("__RouterId__", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.storage.Memory.put((Map)$$DATA$$.get("json"),(Map)$$DATA$$.get("string"),(Map)$$DATA$$.get("array"),(Map)$$DATA$$.get("number"),(Integer)$$DATA$$.get("__RouterId__"));
                return void.class;
            }

        });
        // patch declares exactly the same parameters as put; only the Memory method called
        // differs.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.storage.Memory.class, false, void.class, "patch", new ParamInfo[]{
                new ParamInfo("json", java.util.Map.class, true),
                new ParamInfo("string", java.util.Map.class, true),
                new ParamInfo("array", java.util.Map.class, true),
                new ParamInfo("number", java.util.Map.class, true),
                new ParamInfo("__RouterId__", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.storage.Memory.patch((Map)$$DATA$$.get("json"),(Map)$$DATA$$.get("string"),(Map)$$DATA$$.get("array"),(Map)$$DATA$$.get("number"),(Integer)$$DATA$$.get("__RouterId__"));
                return void.class;
            }

        });
        // invoke returns void.class for get as well, so any looked-up value is not handed back
        // through this return. Only the key and __RouterId__ are passed to Memory.get.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.storage.Memory.class, false, void.class, "get", new ParamInfo[]{
                new ParamInfo("key", java.lang.String.class, false),
                new ParamInfo("__RouterId__", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.storage.Memory.get((String)$$DATA$$.get("key"),(Integer)$$DATA$$.get("__RouterId__"));
                return void.class;
            }

        });
        // key is declared with false, like __RouterId__. A missing key still reaches Memory.delete
        // as null, since invoke makes no check of its own.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.storage.Memory.class, false, void.class, "delete", new ParamInfo[]{
                new ParamInfo("key", java.lang.String.class, false),
                new ParamInfo("__RouterId__", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.storage.Memory.delete((String)$$DATA$$.get("key"),(Integer)$$DATA$$.get("__RouterId__"));
                return void.class;
            }

        });
    }
}
