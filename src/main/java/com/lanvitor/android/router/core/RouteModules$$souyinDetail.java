/*
 * Binds the "open" route to SouYinDetailOpenRouter.openSouYinDetail, passing the Context from the
 * null key and videoId.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.apps.rhino.features.shortvideo.router.SouYinDetailOpenRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$souyinDetail extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    MethodInfo methodInfo = new MethodInfo(this, SouYinDetailOpenRouter.class, false, void.class, "open", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("videoId", Integer.class, true),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // videoId is cast to Integer, so a String or Long stored under it throws
        // ClassCastException; an absent key passes null.
        SouYinDetailOpenRouter.openSouYinDetail((Context)params.get(null), (Integer)params.get("videoId"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
  }

}
