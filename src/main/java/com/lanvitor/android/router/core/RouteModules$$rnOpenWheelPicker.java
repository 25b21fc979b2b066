/*
 * Registers one "open" route that calls WheelPicker.showWheelPicker with the null-key Context, the
 * "__RouterId__" integer and eight string values. The strings cover "data", "default", and a text,
 * colour and size value for a right and a left side. Even the colour and size keys are read as
 * String.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.widget.router.WheelPicker;

import java.util.List;
import java.util.Map;

class RouteModules$$rnOpenWheelPicker extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, WheelPicker.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("data", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("default", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("rightText", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("rightColor", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("rightSize", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("leftText", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("leftColor", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("leftSize", java.lang.String.class, true)}) {
            public Object invoke(Map<String, Object> params) {
                // The argument order, all right values before all left values, must match
                // showWheelPicker. Swapping two String casts would still compile but send values
                // to the wrong side.
                WheelPicker.showWheelPicker((android.content.Context) params.get(null),
                        (java.lang.Integer) params.get("__RouterId__"),
                        (java.lang.String) params.get("data"), (java.lang.String) params.get("default"),
                        (java.lang.String) params.get("rightText"), (java.lang.String) params.get("rightColor"),
                        (java.lang.String) params.get("rightSize"), (java.lang.String) params.get("leftText"),
                        (java.lang.String) params.get("leftColor"), (java.lang.String) params.get("leftSize"));
                return void.class;
            }
        });
    }

}
