/*
 * Binds four routes onto the same-named static Storage methods. put and patch take four maps keyed
 * json, string, array and number, while get and delete take a single key string. Each invoke reads
 * the Context from the null key and __RouterId__ as an Integer, then returns void.class.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.storage.Storage;

import java.util.List;
import java.util.Map;

class RouteModules$$storage extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    // The four maps are declared as raw Map with the true flag, so invoke does not check their key
    // or value types; put receives them exactly as stored.
    MethodInfo methodInfo = new MethodInfo(this, Storage.class, false, void.class, "put", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("json", Map.class, true),new MethodInfo.ParamInfo("string", Map.class, true),new MethodInfo.ParamInfo("array", Map.class, true),new MethodInfo.ParamInfo("number", Map.class, true),new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        Storage.put((Context)params.get(null), (Map)params.get("json"), (Map)params.get("string"), (Map)params.get("array"), (Map)params.get("number"), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
    // patch declares exactly the same five keys and types as put; only the target method differs.
    MethodInfo methodInfo0 = new MethodInfo(this, Storage.class, false, void.class, "patch", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("json", Map.class, true),new MethodInfo.ParamInfo("string", Map.class, true),new MethodInfo.ParamInfo("array", Map.class, true),new MethodInfo.ParamInfo("number", Map.class, true),new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        Storage.patch((Context)params.get(null), (Map)params.get("json"), (Map)params.get("string"), (Map)params.get("array"), (Map)params.get("number"), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo0);
    MethodInfo methodInfo1 = new MethodInfo(this, Storage.class, false, void.class, "get", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("key", String.class, false),new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // key is flagged false here and in delete; a missing key passes null to Storage.get.
        Storage.get((Context)params.get(null), (String)params.get("key"), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo1);
    MethodInfo methodInfo2 = new MethodInfo(this, Storage.class, false, void.class, "delete", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("key", String.class, false),new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        Storage.delete((Context)params.get(null), (String)params.get("key"), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo2);
  }

}
