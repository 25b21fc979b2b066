/*
 * Registers one "open" route on PhotoUploader. Its invoke casts sixteen named entries, plus the
 * Context stored under the null key, and passes them to PhotoUploader.capturePic. Compared with
 * the media capture route it has no video counts, duration or saveAlbum entries, and it adds sound
 * and original as Boolean flags.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.PhotoUploader;

import java.util.List;
import java.util.Map;

class RouteModules$$capturePic extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        // Only __RouterId__ is declared with false and a primitive int. The remaining fifteen are
        // declared true with boxed or reference types.
        methods.add(new MethodInfo(this, PhotoUploader.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("maxPicCount", Integer.class, true),
                        new MethodInfo.ParamInfo("startNum", Integer.class, true),
                        new MethodInfo.ParamInfo("type", String.class, true),
                        new MethodInfo.ParamInfo("pickerType", String.class, true),
                        new MethodInfo.ParamInfo("needEdit", Integer.class, true),
                        new MethodInfo.ParamInfo("waterMark", String.class, true),
                        new MethodInfo.ParamInfo("sound", Boolean.class, true),
                        new MethodInfo.ParamInfo("templateType", Integer.class, true),
                        new MethodInfo.ParamInfo("templateArray", String[].class, true),
                        new MethodInfo.ParamInfo("templateArrayVAndroid", String[].class, true),
                        new MethodInfo.ParamInfo("templateArrayHAndroid", String[].class, true),
                        new MethodInfo.ParamInfo("waterMarkImage", String.class, true),
                        new MethodInfo.ParamInfo("takePicProtocol", String.class, true),
                        new MethodInfo.ParamInfo("albumProtocol", String.class, true),
                        new MethodInfo.ParamInfo("original", Boolean.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // Argument order follows the ParamInfo array exactly. Swapping two String keys
                // such as type and pickerType would still compile but would pass the wrong values.
                PhotoUploader.capturePic((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"),
                        (Integer) paramsMap.get("maxPicCount"),
                        (Integer) paramsMap.get("startNum"),
                        (String) paramsMap.get("type"),
                        (String) paramsMap.get("pickerType"),
                        (Integer) paramsMap.get("needEdit"),
                        (String) paramsMap.get("waterMark"),
                        (Boolean) paramsMap.get("sound"),
                        (Integer) paramsMap.get("templateType"),
                        (String[]) paramsMap.get("templateArray"),
                        (String[]) paramsMap.get("templateArrayVAndroid"),
                        (String[]) paramsMap.get("templateArrayHAndroid"),
                        (String) paramsMap.get("waterMarkImage"),
                        (String) paramsMap.get("takePicProtocol"),
                        (String) paramsMap.get("albumProtocol"),
                        (Boolean) paramsMap.get("original"));
                // Returns void.class to match the declared return type.
                return void.class;
            }
        });
    }
}
