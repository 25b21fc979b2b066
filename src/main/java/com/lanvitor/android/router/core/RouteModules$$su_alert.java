/*
 * Binds the "show" route to AlertRouter.alert, forwarding the Context from the null key along with
 * __RouterId__, title, text and buttonArr.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.popup.AlertRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$su_alert extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    MethodInfo methodInfo = new MethodInfo(this, AlertRouter.class, false, void.class, "show", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),new MethodInfo.ParamInfo("title", String.class, true),new MethodInfo.ParamInfo("text", String.class, true),new MethodInfo.ParamInfo("buttonArr", String[].class, true),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // buttonArr must be stored as a String[]; a List of strings fails the cast with
        // ClassCastException.
        AlertRouter.alert((Context)params.get(null), (Integer)params.get("__RouterId__"), (String)params.get("title"), (String)params.get("text"), (String[])params.get("buttonArr"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
  }

}
