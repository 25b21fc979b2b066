/*
 * Registers one "open" route on DatePicker that casts thirteen named entries, plus the Context
 * kept under the null key, and passes them to DatePicker.showDatePicker. Every entry except
 * __RouterId__ is declared true. Every value except __RouterId__ and dateLabels is a String,
 * including the colour and size values.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.DatePicker;

import java.util.List;
import java.util.Map;

class RouteModules$$datePicker extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        // The right and left button settings each come as a triple of text, colour and size, all
        // kept as strings.
        methods.add(new MethodInfo(this, DatePicker.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("format", String.class, true),
                        new MethodInfo.ParamInfo("title", String.class, true),
                        new MethodInfo.ParamInfo("value", String.class, true),
                        new MethodInfo.ParamInfo("minDate", String.class, true),
                        new MethodInfo.ParamInfo("maxDate", String.class, true),
                        new MethodInfo.ParamInfo("rightText", String.class, true),
                        new MethodInfo.ParamInfo("rightColor", String.class, true),
                        new MethodInfo.ParamInfo("rightSize", String.class, true),
                        new MethodInfo.ParamInfo("leftText", String.class, true),
                        new MethodInfo.ParamInfo("leftColor", String.class, true),
                        new MethodInfo.ParamInfo("leftSize", String.class, true),
                        new MethodInfo.ParamInfo("dateLabels", String[].class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // Arguments follow the declaration order exactly. Since eleven of them are
                // Strings, swapping two, such as minDate and maxDate, would still compile but pass
                // the wrong dates.
                DatePicker.showDatePicker((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"),
                        (String) paramsMap.get("format"),
                        (String) paramsMap.get("title"),
                        (String) paramsMap.get("value"),
                        (String) paramsMap.get("minDate"),
                        (String) paramsMap.get("maxDate"),
                        (String) paramsMap.get("rightText"),
                        (String) paramsMap.get("rightColor"),
                        (String) paramsMap.get("rightSize"),
                        (String) paramsMap.get("leftText"),
                        (String) paramsMap.get("leftColor"),
                        (String) paramsMap.get("leftSize"),
                        (String[]) paramsMap.get("dateLabels"));
                // Returns void.class as the declared result.
                return void.class;
            }
        });
    }
}
