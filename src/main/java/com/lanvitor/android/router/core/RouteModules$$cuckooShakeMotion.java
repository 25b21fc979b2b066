/*
 * Registers two routes on Cuckoo: "open", which takes no parameters, and "action", which takes an
 * int type.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.util.List;
import java.util.Map;

class RouteModules$$cuckooShakeMotion extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, Cuckoo.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // callShakeMotion needs neither the map nor the Context, so invoke ignores its
                // map.
                Cuckoo.callShakeMotion();
                return void.class;
            }
        });
        methods.add(new MethodInfo(this, Cuckoo.class, false, void.class,
                "action",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("type", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // Unlike open, action reads the Context from the null key and passes it along with
                // the cast type value.
                Cuckoo.handleShakeMotion((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("type"));
                return void.class;
            }
        });
    }
}
