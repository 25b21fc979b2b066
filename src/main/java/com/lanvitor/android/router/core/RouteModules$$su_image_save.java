/*
 * Registers one route, "save", which hands a URL and the caller id to SaveImageRouter.saveImage,
 * along with the Context stored under the map's null key.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.photo.SaveImageRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_image_save extends BaseModule{

    RouteModules$$su_image_save(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.photo.SaveImageRouter.saveImage
        methodInfos.add(new MethodInfo(this, SaveImageRouter.class, false, void.class, "save", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("url", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // Only url and __RouterId__ are declared. A missing url arrives as null through
                // the cast, since casting null never throws.
                SaveImageRouter.saveImage((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("url"));
                return void.class;
            }
        });
    }
}
