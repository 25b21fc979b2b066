/*
 * Binds two routes onto ShakeProtocol. "open" declares no parameters and passes only the Context
 * from the null key to openShakeProtocol. "config" passes six named values to configShakeCenter.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.library.shake.ShakeProtocol;

import java.util.List;
import java.util.Map;

class RouteModules$$shakeCenter extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    MethodInfo methodInfo = new MethodInfo(this, ShakeProtocol.class, false, void.class, "open", new MethodInfo.ParamInfo[]{}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // Even with an empty ParamInfo array, the params map is still read for the Context under
        // the null key.
        ShakeProtocol.openShakeProtocol((Context)params.get(null));
        return void.class;
      }
    };
    methodList.add(methodInfo);
    // title and message are raw Maps and items is a raw List, so their contents are not
    // type-checked here; a mismatch shows up only where configShakeCenter uses them.
    MethodInfo methodInfo0 = new MethodInfo(this, ShakeProtocol.class, false, void.class, "config", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("title", Map.class, true),new MethodInfo.ParamInfo("message", Map.class, true),new MethodInfo.ParamInfo("items", List.class, true),new MethodInfo.ParamInfo("force", Boolean.class, true),new MethodInfo.ParamInfo("priority", String.class, true),new MethodInfo.ParamInfo("isCuckoo", Boolean.class, true),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        ShakeProtocol.configShakeCenter((Context)params.get(null), (Map)params.get("title"), (Map)params.get("message"), (List)params.get("items"), (Boolean)params.get("force"), (String)params.get("priority"), (Boolean)params.get("isCuckoo"));
        return void.class;
      }
    };
    methodList.add(methodInfo0);
  }

}
