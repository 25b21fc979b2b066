/*
 * Registers one "open" route on VideoUploader. Its invoke casts each named map entry to its
 * declared type and passes them, with the Context held under the null key, to
 * VideoUploader.capturePic. The ParamInfo array and the argument list in invoke name the same
 * nineteen keys in the same order. Adding or reordering a parameter therefore means changing both
 * places together with the capturePic signature.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.VideoUploader;

import java.util.List;
import java.util.Map;

class RouteModules$$captureMedia extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        // __RouterId__ is the only entry with false as its third argument and the only one
        // declared with a primitive type. Every other parameter is declared true with a boxed or
        // reference type.
        methods.add(new MethodInfo(this, VideoUploader.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("maxPicCount", Integer.class, true),
                        new MethodInfo.ParamInfo("startNum", Integer.class, true),
                        new MethodInfo.ParamInfo("maxVideoNum", Integer.class, true),
                        new MethodInfo.ParamInfo("startVideoNum", Integer.class, true),
                        new MethodInfo.ParamInfo("type", String.class, true),
                        new MethodInfo.ParamInfo("pickerType", String.class, true),
                        new MethodInfo.ParamInfo("needEdit", Integer.class, true),
                        new MethodInfo.ParamInfo("supportVideo", Integer.class, true),
                        new MethodInfo.ParamInfo("videoMaxDuration", Long.class, true),
                        new MethodInfo.ParamInfo("waterMark", String.class, true),
                        new MethodInfo.ParamInfo("templateType", Integer.class, true),
                        new MethodInfo.ParamInfo("templateArray", String[].class, true),
                        new MethodInfo.ParamInfo("templateArrayVAndroid", String[].class, true),
                        new MethodInfo.ParamInfo("templateArrayHAndroid", String[].class, true),
                        new MethodInfo.ParamInfo("waterMarkImage", String.class, true),
                        new MethodInfo.ParamInfo("saveAlbum", Boolean.class, true),
                        new MethodInfo.ParamInfo("takePicProtocol", String.class, true),
                        new MethodInfo.ParamInfo("albumProtocol", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // The casts are checked only at run time. A map value of another type, such as an
                // Integer under videoMaxDuration instead of a Long, throws ClassCastException
                // here.
                VideoUploader.capturePic((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"),
                        (Integer) paramsMap.get("maxPicCount"),
                        (Integer) paramsMap.get("startNum"),
                        (Integer) paramsMap.get("maxVideoNum"),
                        (Integer) paramsMap.get("startVideoNum"),
                        (String) paramsMap.get("type"),
                        (String) paramsMap.get("pickerType"),
                        (Integer) paramsMap.get("needEdit"),
                        (Integer) paramsMap.get("supportVideo"),
                        (Long) paramsMap.get("videoMaxDuration"),
                        (String) paramsMap.get("waterMark"),
                        (Integer) paramsMap.get("templateType"),
                        (String[]) paramsMap.get("templateArray"),
                        (String[]) paramsMap.get("templateArrayVAndroid"),
                        (String[]) paramsMap.get("templateArrayHAndroid"),
                        (String) paramsMap.get("waterMarkImage"),
                        (Boolean) paramsMap.get("saveAlbum"),
                        (String) paramsMap.get("takePicProtocol"),
                        (String) paramsMap.get("albumProtocol"));
                // void.class is returned as the result value, matching the void.class return type
                // given to the MethodInfo constructor.
                return void.class;
            }
        });
    }
}
