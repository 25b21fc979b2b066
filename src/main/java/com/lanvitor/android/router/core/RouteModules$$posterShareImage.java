/*
 * Registers one "open" route that forwards the "__RouterId__" integer and seven strings to
 * PosterShareImage.onOpenShareImageNative, then returns void.class. It takes the save-image
 * route's keys plus "content"; the new share-image route adds "channel" on top of these. No
 * Context is read.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.library.poster.suportposter.router.PosterShareImage;

import java.util.List;
import java.util.Map;

class RouteModules$$posterShareImage extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        // Keys here must be spelled exactly as in invoke. "content" is the only key that separates
        // this route's inputs from the save-image route.
        methodInfos.add(new MethodInfo(this, PosterShareImage.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("posterPageType", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("imageUrl", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("posterId", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("content", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("qrCodeUrl", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("qrCodeType", java.lang.String.class, true),
                        new MethodInfo.ParamInfo("shareUrl", java.lang.String.class, true)}) {
            public Object invoke(Map<String, Object> params) {
                // An omitted key is passed through as null, and nothing here checks it, so
                // onOpenShareImageNative decides what a null string means.
                PosterShareImage.onOpenShareImageNative((java.lang.Integer) params.get("__RouterId__"),
                        (java.lang.String) params.get("posterPageType"),
                        (java.lang.String) params.get("imageUrl"), (java.lang.String) params.get("posterId"),
                        (java.lang.String) params.get("content"), (java.lang.String) params.get("qrCodeUrl"),
                        (java.lang.String) params.get("qrCodeType"),
                        (java.lang.String) params.get("shareUrl"));
                return void.class;
            }
        });
    }

}
