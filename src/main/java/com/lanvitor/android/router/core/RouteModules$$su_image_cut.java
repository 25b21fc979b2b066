/*
 * Registers one route, "open", that forwards an image URL, a width and a height to
 * CutImageRouter.cutImage, together with the Context from the map's null key and the caller id.
 * Width and height are declared as String and cast to String, so a numeric value stored in the map
 * fails with ClassCastException.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.photo.CutImageRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_image_cut extends BaseModule{

    RouteModules$$su_image_cut(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.photo.CutImageRouter.cutImage
        methodInfos.add(new MethodInfo(this, CutImageRouter.class, false, void.class, "open", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("imageUrl", String.class, true),
                new MethodInfo.ParamInfo("width", String.class, true),
                new MethodInfo.ParamInfo("height", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The arguments follow the Context in the same order as the declared ParamInfo
                // entries.
                CutImageRouter.cutImage((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("imageUrl"), (String) params.get("width"), (String) params.get("height"));
                return void.class;
            }
        });
    }
}
