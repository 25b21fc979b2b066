/*
 * Binds the "open" route to SouYinListOpenRouter.openSouYinList. It declares no parameters and
 * forwards only the Context stored under the null key of the params map, returning void.class.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.apps.rhino.features.shortvideo.router.SouYinListOpenRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$souyinList extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    MethodInfo methodInfo = new MethodInfo(this, SouYinListOpenRouter.class, false, void.class, "open", new MethodInfo.ParamInfo[]{}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        SouYinListOpenRouter.openSouYinList((Context)params.get(null));
        return void.class;
      }
    };
    methodList.add(methodInfo);
  }

}
