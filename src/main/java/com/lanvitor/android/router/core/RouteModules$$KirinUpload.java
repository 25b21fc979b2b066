/*
 * Registers one route, "request", whose handler passes a context, a router id and a file path from
 * the parameter map to UploadImageRouter.upload.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.camera.plugin.UploadImageRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$KirinUpload extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                UploadImageRouter.class,
                false,
                void.class,
                "request",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("path", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // The context is cast from the null-key entry, so a non-Context value there throws
                // ClassCastException before upload runs.
                UploadImageRouter.upload(
                        (Context) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (String) paramMap.get("path")
                );
                return void.class;
            }
        });
    }
}
