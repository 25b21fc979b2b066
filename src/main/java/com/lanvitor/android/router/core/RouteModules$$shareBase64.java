/*
 * Binds "saveToGallery" and "shareToWeChat" to the save and share methods of the nested
 * BitmapUtil.RouterUtil class, so route names and target method names differ. Both read the
 * Context from the null key plus __RouterId__ and base64, and share also takes destination.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.pureshare.util.BitmapUtil;

import java.util.List;
import java.util.Map;

class RouteModules$$shareBase64 extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    MethodInfo methodInfo = new MethodInfo(this, BitmapUtil.RouterUtil.class, false, void.class, "saveToGallery", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),new MethodInfo.ParamInfo("base64", String.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // __RouterId__ is cast to Integer although declared int.class; a value stored as a Long
        // under it throws ClassCastException.
        BitmapUtil.RouterUtil.save((Context)params.get(null), (Integer)params.get("__RouterId__"), (String)params.get("base64"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
    MethodInfo methodInfo0 = new MethodInfo(this, BitmapUtil.RouterUtil.class, false, void.class, "shareToWeChat", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),new MethodInfo.ParamInfo("base64", String.class, false),new MethodInfo.ParamInfo("destination", String.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        BitmapUtil.RouterUtil.share((Context)params.get(null), (Integer)params.get("__RouterId__"), (String)params.get("base64"), (String)params.get("destination"));
        return void.class;
      }
    };
    methodList.add(methodInfo0);
  }

}
