/*
 * Registers one "upload" route that passes the report type, message, screenshot path,
 * forced-screenshot flag and router id to CuckooReporter.notifyLogUpload. No Context is read from
 * the map.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.cuckoo.CuckooReporter;

import java.util.List;
import java.util.Map;

class RouteModules$$cuckooReporter extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        // __RouterId__ is declared last, after the other parameters, and invoke passes it last
        // too, which keeps the two lists in step.
        methods.add(new MethodInfo(this, CuckooReporter.class, false, void.class,
                "upload",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("type", int.class, false),
                        new MethodInfo.ParamInfo("msg", String.class, true),
                        new MethodInfo.ParamInfo("screenshotFilePath", String.class, true),
                        new MethodInfo.ParamInfo("forceScreenshot", Boolean.class, true),
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // type is declared as int but is read back through an Integer cast, the boxed form
                // a map value takes.
                CuckooReporter.notifyLogUpload((Integer) paramsMap.get("type"),
                        (String) paramsMap.get("msg"),
                        (String) paramsMap.get("screenshotFilePath"),
                        (Boolean) paramsMap.get("forceScreenshot"),
                        (Integer) paramsMap.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
