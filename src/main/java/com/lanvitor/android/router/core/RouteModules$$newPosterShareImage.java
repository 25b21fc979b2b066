/*
 * Registers one route, "open", that hands nine map values to
 * NewPosterShareImage.onOpenNewShareImageNative. Unlike most routes in this package, it reads no
 * Context from the null key. The only non-string argument is the "__RouterId__" integer. Every
 * other argument is a string looked up by the key names declared in the ParamInfo array.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.library.poster.suportposter.router.NewPosterShareImage;

import java.util.List;
import java.util.Map;

class RouteModules$$newPosterShareImage extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        // Keys declared here must be spelled exactly as in invoke. A key spelled differently there
        // would simply reach the call as null, because invoke reads by name with Map.get.
        methodInfos.add(new MethodInfo(this, NewPosterShareImage.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("posterPageType", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("channel", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("imageUrl", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("posterId", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("content", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("qrCodeUrl", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("qrCodeType", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("shareUrl", java.lang.String.class, true)}) {
            public Object invoke(Map<String, Object> params) {
                // "__RouterId__" is declared as int but read through an Integer cast, so the map
                // must hold an Integer under that key. An absent key yields null here.
                NewPosterShareImage.onOpenNewShareImageNative((java.lang.Integer) params.get("__RouterId__"),
                        (java.lang.String) params.get("posterPageType"), (java.lang.String) params.get("channel"),
                        (java.lang.String) params.get("imageUrl"), (java.lang.String) params.get("posterId"),
                        (java.lang.String) params.get("content"), (java.lang.String) params.get("qrCodeUrl"),
                        (java.lang.String) params.get("qrCodeType"), (java.lang.String) params.get("shareUrl"));
                return void.class;
            }
        });
    }

}
