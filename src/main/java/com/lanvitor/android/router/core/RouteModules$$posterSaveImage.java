/*
 * Registers one "open" route that forwards the "__RouterId__" integer and six string values to
 * PosterSaveImage.onOpenSaveImageNative, then returns void.class. It reads no Context from the
 * null key. Its keys are those of the new share-image route minus "channel" and "content".
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.library.poster.suportposter.router.PosterSaveImage;

import java.util.List;
import java.util.Map;

class RouteModules$$posterSaveImage extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        // The string keys are read by exact name, and a key the caller omits arrives as null
        // because Map.get returns null for absent keys.
        methodInfos.add(new MethodInfo(this, PosterSaveImage.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("posterPageType", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("imageUrl", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("posterId", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("qrCodeUrl", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("qrCodeType", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("shareUrl", java.lang.String.class, true)}) {
            public Object invoke(Map<String, Object> params) {
                // All casts run before the call. A single value of the wrong type, such as a
                // number under "posterId", throws ClassCastException and the call never happens.
                PosterSaveImage.onOpenSaveImageNative((java.lang.Integer) params.get("__RouterId__"),
                        (java.lang.String) params.get("posterPageType"),
                        (java.lang.String) params.get("imageUrl"), (java.lang.String) params.get("posterId"),
                        (java.lang.String) params.get("qrCodeUrl"), (java.lang.String) params.get("qrCodeType"),
                        (java.lang.String) params.get("shareUrl"));
                return void.class;
            }
        });
    }

}
