/*
 * Registers one route, "pickupload", whose invoke forwards the Context from the map's null key,
 * the caller id and eighteen declared settings to PickImageRouter.browsePhoto in the declared
 * order. The ParamInfo array and the call's argument list must stay aligned one to one, so adding
 * a setting means adding it in both places at the same position.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.photo.PickImageRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_media_pickupload extends BaseModule{

    RouteModules$$su_media_pickupload(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.photo.PickImageRouter.browsePhoto
        methodInfos.add(new MethodInfo(this, PickImageRouter.class, false, void.class, "pickupload", new MethodInfo.ParamInfo[]{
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
                new MethodInfo.ParamInfo("albumProtocol", String.class, true)
        }) {
            // Each call reads all nineteen declared keys plus the null key once, and no value is
            // checked beyond its cast.
            @Override
            public Object invoke(Map<String, Object> params) {
                // needEdit and supportVideo are Integer, not Boolean, and videoMaxDuration is
                // Long, so a map value of another boxed type fails its cast with
                // ClassCastException. The three template keys must hold String[] objects; a List
                // or a single String under those keys also fails the cast.
                PickImageRouter.browsePhoto((Context) params.get(null), (Integer) params.get("__RouterId__"), (Integer) params.get("maxPicCount"), (Integer) params.get("startNum"), (Integer) params.get("maxVideoNum"), (Integer) params.get("startVideoNum"), (String) params.get("type"), (String) params.get("pickerType"), (Integer) params.get("needEdit"), (Integer) params.get("supportVideo"), (Long) params.get("videoMaxDuration"), (String) params.get("waterMark"), (Integer) params.get("templateType"), (String[]) params.get("templateArray"), (String[]) params.get("templateArrayVAndroid"), (String[]) params.get("templateArrayHAndroid"), (String) params.get("waterMarkImage"), (Boolean) params.get("saveAlbum"), (String) params.get("takePicProtocol"), (String) params.get("albumProtocol"));
                // void.class is the result because the route's return type is declared as void.
                return void.class;
            }
        });
    }
}
