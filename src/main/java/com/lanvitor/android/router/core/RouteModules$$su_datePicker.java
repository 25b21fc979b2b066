/*
 * Binds the "open" route to DatePickerRouter.open. It forwards the Context from the null key plus
 * 13 named keys: format, title, value, minDate, maxDate, the left and right text, color and size,
 * and dateLabels.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.datepicker.DatePickerRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$su_datePicker extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    // Every declared value except __RouterId__ and dateLabels is a String, including the colors
    // and sizes, so a size stored as an Integer fails the cast in invoke.
    MethodInfo methodInfo = new MethodInfo(this, DatePickerRouter.class, false, void.class, "open", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),new MethodInfo.ParamInfo("format", String.class, true),new MethodInfo.ParamInfo("title", String.class, true),new MethodInfo.ParamInfo("value", String.class, true),new MethodInfo.ParamInfo("minDate", String.class, true),new MethodInfo.ParamInfo("maxDate", String.class, true),new MethodInfo.ParamInfo("rightText", String.class, true),new MethodInfo.ParamInfo("rightColor", String.class, true),new MethodInfo.ParamInfo("rightSize", String.class, true),new MethodInfo.ParamInfo("leftText", String.class, true),new MethodInfo.ParamInfo("leftColor", String.class, true),new MethodInfo.ParamInfo("leftSize", String.class, true),new MethodInfo.ParamInfo("dateLabels", String[].class, true),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // Arguments follow the ParamInfo order. __RouterId__ is read as Integer though declared
        // int.class, and dateLabels must be a String[], not a List.
        DatePickerRouter.open((Context)params.get(null), (Integer)params.get("__RouterId__"), (String)params.get("format"), (String)params.get("title"), (String)params.get("value"), (String)params.get("minDate"), (String)params.get("maxDate"), (String)params.get("rightText"), (String)params.get("rightColor"), (String)params.get("rightSize"), (String)params.get("leftText"), (String)params.get("leftColor"), (String)params.get("leftSize"), (String[])params.get("dateLabels"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
  }

}
