/*
 * Registers one route, "open", whose invoke forwards a fixed argument list to
 * BrowsImageRouter.browsePhoto: the Context from the map's null key, the caller id, a medias
 * string, a start index and three Boolean flags.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.photo.BrowsImageRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$su_media_browser extends BaseModule{

    RouteModules$$su_media_browser(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.morty.photo.BrowsImageRouter.browsePhoto
        methodInfos.add(new MethodInfo(this, BrowsImageRouter.class, false, void.class, "open", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("medias", String.class, true),
                new MethodInfo.ParamInfo("index", Integer.class, true),
                new MethodInfo.ParamInfo("enableDelete", Boolean.class, true),
                new MethodInfo.ParamInfo("enableDownload", Boolean.class, true),
                new MethodInfo.ParamInfo("isLandscape", Boolean.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // index is cast to Integer and the flags to Boolean. Keys missing from the map
                // arrive as null rather than a default such as 0 or false, because the map returns
                // null and the casts pass it through unchanged.
                BrowsImageRouter.browsePhoto((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("medias"), (Integer) params.get("index"), (Boolean) params.get("enableDelete"), (Boolean) params.get("enableDownload"), (Boolean) params.get("isLandscape"));
                return void.class;
            }
        });
    }
}
