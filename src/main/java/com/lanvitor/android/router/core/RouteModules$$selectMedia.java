/*
 * Registers one route, "open", that forwards media-picker settings to SelectMedia.selectMedia, so
 * the route name differs from the target method name. invoke reads the Context from the null key
 * and each of the 19 declared keys by name, casting each to the type in its ParamInfo. The order
 * of entries in the map doesn't matter, but each value's runtime type does.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.SelectMedia;

import java.util.List;
import java.util.Map;

class RouteModules$$selectMedia extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    // Every key except __RouterId__ is a boxed or reference type flagged true; __RouterId__ alone
    // is int.class with the false flag.
    MethodInfo methodInfo = new MethodInfo(this, SelectMedia.class, false, void.class, "open", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),new MethodInfo.ParamInfo("maxPicCount", Integer.class, true),new MethodInfo.ParamInfo("startNum", Integer.class, true),new MethodInfo.ParamInfo("maxVideoNum", Integer.class, true),new MethodInfo.ParamInfo("startVideoNum", Integer.class, true),new MethodInfo.ParamInfo("type", String.class, true),new MethodInfo.ParamInfo("pickerType", String.class, true),new MethodInfo.ParamInfo("needEdit", Integer.class, true),new MethodInfo.ParamInfo("supportVideo", Integer.class, true),new MethodInfo.ParamInfo("supportPhoto", Integer.class, true),new MethodInfo.ParamInfo("videoMaxDuration", Long.class, true),new MethodInfo.ParamInfo("waterMark", String.class, true),new MethodInfo.ParamInfo("templateType", Integer.class, true),new MethodInfo.ParamInfo("templateArrayVAndroid", String[].class, true),new MethodInfo.ParamInfo("templateArrayHAndroid", String[].class, true),new MethodInfo.ParamInfo("waterMarkImage", String.class, true),new MethodInfo.ParamInfo("saveAlbum", Boolean.class, true),new MethodInfo.ParamInfo("takePicProtocol", String.class, true),new MethodInfo.ParamInfo("albumProtocol", String.class, true),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // The casts are exact: videoMaxDuration must be stored as a Long, so an Integer 60000
        // there throws ClassCastException. The template arrays must be String[] rather than a
        // List, and missing keys reach selectMedia as null.
        SelectMedia.selectMedia((Context)params.get(null), (Integer)params.get("__RouterId__"), (Integer)params.get("maxPicCount"), (Integer)params.get("startNum"), (Integer)params.get("maxVideoNum"), (Integer)params.get("startVideoNum"), (String)params.get("type"), (String)params.get("pickerType"), (Integer)params.get("needEdit"), (Integer)params.get("supportVideo"), (Integer)params.get("supportPhoto"), (Long)params.get("videoMaxDuration"), (String)params.get("waterMark"), (Integer)params.get("templateType"), (String[])params.get("templateArrayVAndroid"), (String[])params.get("templateArrayHAndroid"), (String)params.get("waterMarkImage"), (Boolean)params.get("saveAlbum"), (String)params.get("takePicProtocol"), (String)params.get("albumProtocol"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
  }

}
