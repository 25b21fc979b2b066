/*
 * Binds a single "open" route to ShareOpenRouter.openShareModule, passing 28 named share settings
 * plus the host object from the null key. Unlike the other route entries, invoke casts that host
 * to Activity rather than Context, so callers must store an Activity there. An application Context
 * would throw ClassCastException before openShareModule runs.
 */
package com.lanvitor.android.router.core;

import android.app.Activity;

import com.lanvitor.android.sdk.pureshare.open.ShareOpenRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$shareHandler extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    // Only __RouterId__ is int.class with the false flag; the other 27 keys are boxed or reference
    // types flagged true. channels and operations are raw Lists, so their element types go
    // unchecked here.
    MethodInfo methodInfo = new MethodInfo(this, ShareOpenRouter.class, false, void.class, "open", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),new MethodInfo.ParamInfo("isTitleHidden", Boolean.class, true),new MethodInfo.ParamInfo("channels", List.class, true),new MethodInfo.ParamInfo("operations", List.class, true),new MethodInfo.ParamInfo("title", String.class, true),new MethodInfo.ParamInfo("content", String.class, true),new MethodInfo.ParamInfo("desc", String.class, true),new MethodInfo.ParamInfo("url", String.class, true),new MethodInfo.ParamInfo("shareURLString", String.class, true),new MethodInfo.ParamInfo("image", String.class, true),new MethodInfo.ParamInfo("thumbURLString", String.class, true),new MethodInfo.ParamInfo("shareImageURLString", String.class, true),new MethodInfo.ParamInfo("carId", String.class, true),new MethodInfo.ParamInfo("scene", String.class, true),new MethodInfo.ParamInfo("carSeriseModel", String.class, true),new MethodInfo.ParamInfo("carNum", Integer.class, true),new MethodInfo.ParamInfo("platform", String.class, true),new MethodInfo.ParamInfo("miniProgramProps", String.class, true),new MethodInfo.ParamInfo("prefix", String.class, true),new MethodInfo.ParamInfo("installmentParams", String.class, true),new MethodInfo.ParamInfo("extraData", String.class, true),new MethodInfo.ParamInfo("carType", String.class, true),new MethodInfo.ParamInfo("minSalePrice", String.class, true),new MethodInfo.ParamInfo("minInstallment", String.class, true),new MethodInfo.ParamInfo("attr", String.class, true),new MethodInfo.ParamInfo("isSyncChannel", Boolean.class, true),new MethodInfo.ParamInfo("control", String.class, true),new MethodInfo.ParamInfo("burySource", String.class, true),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // invoke looks values up by name in the same order as the ParamInfo array. A key added to
        // the array but not read here never reaches openShareModule. carNum must be an Integer, so
        // a numeric string such as "2" fails the cast.
        ShareOpenRouter.openShareModule((Activity)params.get(null), (Integer)params.get("__RouterId__"), (Boolean)params.get("isTitleHidden"), (List)params.get("channels"), (List)params.get("operations"), (String)params.get("title"), (String)params.get("content"), (String)params.get("desc"), (String)params.get("url"), (String)params.get("shareURLString"), (String)params.get("image"), (String)params.get("thumbURLString"), (String)params.get("shareImageURLString"), (String)params.get("carId"), (String)params.get("scene"), (String)params.get("carSeriseModel"), (Integer)params.get("carNum"), (String)params.get("platform"), (String)params.get("miniProgramProps"), (String)params.get("prefix"), (String)params.get("installmentParams"), (String)params.get("extraData"), (String)params.get("carType"), (String)params.get("minSalePrice"), (String)params.get("minInstallment"), (String)params.get("attr"), (Boolean)params.get("isSyncChannel"), (String)params.get("control"), (String)params.get("burySource"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
  }

}
