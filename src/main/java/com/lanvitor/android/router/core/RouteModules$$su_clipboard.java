/*
 * Binds "save" and "get" onto the same-named static ClipBoard methods. Both read the Context from
 * the null key and __RouterId__, and save also passes content.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.clipboard.ClipBoard;

import java.util.List;
import java.util.Map;

class RouteModules$$su_clipboard extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    MethodInfo methodInfo = new MethodInfo(this, ClipBoard.class, false, void.class, "save", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),new MethodInfo.ParamInfo("content", String.class, true),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        ClipBoard.save((Context)params.get(null), (Integer)params.get("__RouterId__"), (String)params.get("content"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
    MethodInfo methodInfo0 = new MethodInfo(this, ClipBoard.class, false, void.class, "get", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // get forwards only the Context and __RouterId__; any other keys in the map are ignored.
        ClipBoard.get((Context)params.get(null), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo0);
  }

}
