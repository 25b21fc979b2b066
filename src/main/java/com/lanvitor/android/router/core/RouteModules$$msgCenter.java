/*
 * Registers four routes that forward to static SysMsgSdk calls: a message list, recent messages,
 * settings, and a fragment lookup. onAddMethods appends one MethodInfo per route to the supplied
 * list. Each anonymous subclass overrides invoke to read its arguments from a string-keyed map,
 * cast them, and call the SDK. The Android Context is not declared as a ParamInfo. It is read from
 * the map entry whose key is null, so the caller must put it there before invoking.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.sysmsglib.SysMsgSdk;

import java.util.List;
import java.util.Map;

class RouteModules$$msgCenter extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        // The ParamInfo names are the exact map keys that invoke reads. pageSize and filter use
        // boxed Integer and Boolean, so an absent key reaches openMsgList as null; casting null
        // does not throw.
        methodInfos.add(new MethodInfo(this, SysMsgSdk.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("type", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("title", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("pageSize", java.lang.Integer.class, true),
                        new MethodInfo.ParamInfo("filter", java.lang.Boolean.class, true)}) {
            public Object invoke(Map<String, Object> params) {
                SysMsgSdk.openMsgList((android.content.Context) params.get(null), (java.lang.String) params.get("type"),
                        (java.lang.String) params.get("title"), (java.lang.Integer) params.get("pageSize"),
                        (java.lang.Boolean) params.get("filter"));
                // Void routes return the void.class token instead of null, so the caller always
                // gets a non-null result.
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, SysMsgSdk.class, false, void.class, "recentMsgList",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("title", java.lang.String.class, true)}) {
            public Object invoke(Map<String, Object> params) {
                SysMsgSdk.recentMsgList((android.content.Context) params.get(null), (java.lang.String) params.get("title"));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, SysMsgSdk.class, false, void.class, "setting",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("title", java.lang.String.class, true)}) {
            public Object invoke(Map<String, Object> params) {
                SysMsgSdk.setting((android.content.Context) params.get(null), (java.lang.String) params.get("title"));
                return void.class;
            }
        });
        // This route declares no parameters and a Class return type, and it returns whatever
        // getFragment yields unchanged.
        methodInfos.add(new MethodInfo(this, SysMsgSdk.class, false, java.lang.Class.class, "fragment", new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                return SysMsgSdk.getFragment();
            }
        });
    }

}
