/*
 * Registers one route, "open", whose handler passes a context, a router id, a medias string, an
 * index and three Boolean switches to VideoBrowser.browsePhoto.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.VideoBrowser;

import java.util.List;
import java.util.Map;

class RouteModules$$browserMedia extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                VideoBrowser.class,
                false,
                void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("medias", String.class, false),
                        new MethodInfo.ParamInfo("index", Integer.class, true),
                        new MethodInfo.ParamInfo("enableDelete", Boolean.class, true),
                        new MethodInfo.ParamInfo("enableDownload", Boolean.class, true),
                        new MethodInfo.ParamInfo("isLandscape", Boolean.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // The route name differs from browsePhoto, the method it reaches. index and the
                // three Boolean values are cast to boxed types, so absent entries pass as null,
                // and values of other types, such as a Long index, throw ClassCastException.
                VideoBrowser.browsePhoto(
                        (Context) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (String) paramMap.get("medias"),
                        (Integer) paramMap.get("index"),
                        (Boolean) paramMap.get("enableDelete"),
                        (Boolean) paramMap.get("enableDownload"),
                        (Boolean) paramMap.get("isLandscape")
                );
                return void.class;
            }
        });
    }
}
