/*
 * Registers the routes for SCMediaStandardVideoActivity: first the activity entries returned by
 * ActivityMethodInfo.from, then a "play" entry whose invoke forwards the context and url from the
 * params map to SCMediaStandardVideoActivity.play.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.scmedia.api.standard.SCMediaStandardVideoActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$scmedia_player extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    methodList.addAll(ActivityMethodInfo.from(this, false, SCMediaStandardVideoActivity.class));
    MethodInfo methodInfo = new MethodInfo(this, SCMediaStandardVideoActivity.class, false, void.class, "play", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("url", String.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // The Context is read under the null key, so the params map must accept a null key, as
        // HashMap does.
        SCMediaStandardVideoActivity.play((Context)params.get(null), (String)params.get("url"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
  }

}
