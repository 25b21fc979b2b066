/*
 * Exposes four upload-control routes, upload, cancel, pause and queryStateByKey, each bound to the
 * static method of the same name on SCMediaUploaderRouter. Each entry's invoke takes the Context
 * from the null key of the params map and every other argument by name, casts it, and returns
 * void.class to match the void.class return type it was declared with. Entries are appended to
 * methodList in the order they are built.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.scmedia.api.uploader.SCMediaUploaderRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$scmedia_uploader extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    // The ParamInfo array names each key that invoke reads; compressLevel and __RouterId__ are
    // declared int.class yet read back as Integer, because map values are always boxed.
    MethodInfo methodInfo = new MethodInfo(this, SCMediaUploaderRouter.class, false, void.class, "upload", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("id", String.class, true),new MethodInfo.ParamInfo("localUrl", String.class, false),new MethodInfo.ParamInfo("compressLevel", int.class, false),new MethodInfo.ParamInfo("section", Boolean.class, true),new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // Each cast throws ClassCastException if the caller stored a different type under the key;
        // a Long under compressLevel, for example, cannot be cast to Integer. An absent key yields
        // null for that argument.
        SCMediaUploaderRouter.upload((Context)params.get(null), (String)params.get("id"), (String)params.get("localUrl"), (Integer)params.get("compressLevel"), (Boolean)params.get("section"), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
    // cancel and pause declare the same three keys, id, localUrl and __RouterId__, and differ only
    // in the target method.
    MethodInfo methodInfo0 = new MethodInfo(this, SCMediaUploaderRouter.class, false, void.class, "cancel", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("id", String.class, true),new MethodInfo.ParamInfo("localUrl", String.class, false),new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        SCMediaUploaderRouter.cancel((Context)params.get(null), (String)params.get("id"), (String)params.get("localUrl"), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo0);
    MethodInfo methodInfo1 = new MethodInfo(this, SCMediaUploaderRouter.class, false, void.class, "pause", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("id", String.class, true),new MethodInfo.ParamInfo("localUrl", String.class, false),new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        SCMediaUploaderRouter.pause((Context)params.get(null), (String)params.get("id"), (String)params.get("localUrl"), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo1);
    // queryStateByKey is the only entry here that gives id the false flag; the other three give it
    // true.
    MethodInfo methodInfo2 = new MethodInfo(this, SCMediaUploaderRouter.class, false, void.class, "queryStateByKey", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("id", String.class, false),new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        SCMediaUploaderRouter.queryStateByKey((Context)params.get(null), (String)params.get("id"), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo2);
  }

}
