/*
 * Registers four sharing routes that forward values from the parameter map to static OpenMiniRoute
 * methods: a full session share, a mini program share, a timeline share and a plain-text session
 * share. Each handler reads the null-key entry and casts it to Activity rather than Context, so a
 * context that is not an Activity throws ClassCastException. Each also declares "__RouterId__"
 * with int.class and reads it as Integer. The four entries are appended in this order on each call
 * of onAddMethods.
 */
package com.lanvitor.android.router.core;

import android.app.Activity;

import com.lanvitor.android.sdk.shareaction.open.OpenMiniRoute;

import java.util.List;
import java.util.Map;

class RouteModules$$WechatSharer extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        // The largest parameter list here: besides the router id, nine values, covering the mini
        // program fields, the image, the title, the description, the link, the thumbnail and
        // compressImage.
        methodInfoList.add(new MethodInfo(this,
                OpenMiniRoute.class,
                false,
                void.class,
                "shareToSession",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("isShareMiniProgram", Boolean.class, true),
                        new MethodInfo.ParamInfo("miniProgramProps", String.class, true),
                        new MethodInfo.ParamInfo("shareImageURLString", String.class, true),
                        new MethodInfo.ParamInfo("showCallbackWindow", Boolean.class, true),
                        new MethodInfo.ParamInfo("title", String.class, true),
                        new MethodInfo.ParamInfo("desc", String.class, true),
                        new MethodInfo.ParamInfo("shareURLString", String.class, true),
                        new MethodInfo.ParamInfo("thumbURLString", String.class, true),
                        new MethodInfo.ParamInfo("compressImage", Integer.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // The Boolean and Integer values stay boxed through the casts, so an absent
                // isShareMiniProgram, showCallbackWindow or compressImage is passed as null rather
                // than false or 0.
                OpenMiniRoute.shareToSession(
                        (Activity) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (Boolean) paramMap.get("isShareMiniProgram"),
                        (String) paramMap.get("miniProgramProps"),
                        (String) paramMap.get("shareImageURLString"),
                        (Boolean) paramMap.get("showCallbackWindow"),
                        (String) paramMap.get("title"),
                        (String) paramMap.get("desc"),
                        (String) paramMap.get("thumbURLString"),
                        (String) paramMap.get("shareURLString"),
                        (Integer) paramMap.get("compressImage")
                );
                return void.class;
            }
        });
        // Declares a subset of the session parameters: the router id, the mini program properties,
        // the share image URL and the callback window flag.
        methodInfoList.add(new MethodInfo(this,
                OpenMiniRoute.class,
                false,
                void.class,
                "shareToMimiProgram",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("miniProgramProps", String.class, true),
                        new MethodInfo.ParamInfo("shareImageURLString", String.class, true),
                        new MethodInfo.ParamInfo("showCallbackWindow", Boolean.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                OpenMiniRoute.shareToMimiProgram(
                        (Activity) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (String) paramMap.get("miniProgramProps"),
                        (String) paramMap.get("shareImageURLString"),
                        (Boolean) paramMap.get("showCallbackWindow")
                );
                return void.class;
            }
        });
        // Timeline sharing takes no mini program fields and no description, only the image, title,
        // link, thumbnail and compressImage.
        methodInfoList.add(new MethodInfo(this,
                OpenMiniRoute.class,
                false,
                void.class,
                "shareToTimeline",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("shareImageURLString", String.class, true),
                        new MethodInfo.ParamInfo("title", String.class, true),
                        new MethodInfo.ParamInfo("shareURLString", String.class, true),
                        new MethodInfo.ParamInfo("thumbURLString", String.class, true),
                        new MethodInfo.ParamInfo("compressImage", Integer.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // compressImage is read as Integer, so a Long or Double stored under that key
                // throws ClassCastException here.
                OpenMiniRoute.shareToTimeline(
                        (Activity) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (String) paramMap.get("shareImageURLString"),
                        (String) paramMap.get("title"),
                        (String) paramMap.get("shareURLString"),
                        (String) paramMap.get("thumbURLString"),
                        (Integer) paramMap.get("compressImage")
                );
                return void.class;
            }
        });
        // Of the string parameters in this module, only text, declared with the router id, carries
        // false as its ParamInfo flag.
        methodInfoList.add(new MethodInfo(this,
                OpenMiniRoute.class,
                false,
                void.class,
                "shareTextToSession",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("text", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // An absent text entry is passed on as null.
                OpenMiniRoute.shareTextToSession(
                        (Activity) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (String) paramMap.get("text")
                );
                return void.class;
            }
        });
    }
}
