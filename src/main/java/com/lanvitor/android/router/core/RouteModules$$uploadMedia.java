/*
 * Registers one route, "open", that passes the caller id and a medias string to
 * MediaUpload.uploadMedia and returns void.class. No Context is read from the map.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.media.router.MediaUpload;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$uploadMedia extends BaseModule{

    RouteModules$$uploadMedia(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.media.router.MediaUpload.uploadMedia
        methodInfos.add(new MethodInfo(this, MediaUpload.class, false, void.class, "open", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("medias", String.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The argument order, caller id then medias, matches the declared ParamInfo order.
                // The registered name open differs from the Java method uploadMedia.
                MediaUpload.uploadMedia((Integer) params.get("__RouterId__"), (String) params.get("medias"));
                return void.class;
            }
        });
    }
}
