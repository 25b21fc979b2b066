/*
 * Registers three routes on TriggerProtocol that forward a trigger type string, together with
 * either an enable flag or a router id, to the same-named static methods. None of the three reads
 * a Context from the map, and each returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.cuckoo.trigger.TriggerProtocol;

import java.util.List;
import java.util.Map;

class RouteModules$$cuckooTrigger extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        // changeTriggerEnable takes the type key and an int isEnable, both declared with false.
        methods.add(new MethodInfo(this, TriggerProtocol.class, false, void.class,
                "changeTriggerEnable",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("type", String.class, false),
                        new MethodInfo.ParamInfo("isEnable", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                TriggerProtocol.changeTriggerEnable((String) paramsMap.get("type"),
                        (Integer) paramsMap.get("isEnable"));
                return void.class;
            }
        });
        // tempChangeTriggerEnable has the same two parameters as changeTriggerEnable. It differs
        // only in which TriggerProtocol method is invoked.
        methods.add(new MethodInfo(this, TriggerProtocol.class, false, void.class,
                "tempChangeTriggerEnable",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("type", String.class, false),
                        new MethodInfo.ParamInfo("isEnable", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                TriggerProtocol.tempChangeTriggerEnable((String) paramsMap.get("type"),
                        (Integer) paramsMap.get("isEnable"));
                return void.class;
            }
        });
        // isTriggerEnable is registered with a void.class return type, so invoke yields void.class
        // rather than any value.
        methods.add(new MethodInfo(this, TriggerProtocol.class, false, void.class,
                "isTriggerEnable",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("type", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // Here the router id comes first, ahead of type, matching the declaration order
                // above.
                TriggerProtocol.isTriggerEnable((Integer) paramsMap.get("__RouterId__"),
                        (String) paramsMap.get("type"));
                return void.class;
            }
        });
    }
}
