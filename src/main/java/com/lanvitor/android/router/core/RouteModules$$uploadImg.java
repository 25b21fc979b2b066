/*
 * Registers one route, "sync", declared with a String return type. Its invoke returns the result
 * of UploadImageRouter.open directly instead of void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.media.router.UploadImageRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$uploadImg extends BaseModule{

    RouteModules$$uploadImg(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.media.router.UploadImageRouter.open
        methodInfos.add(new MethodInfo(this, UploadImageRouter.class, false, String.class, "sync", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("localPath", String.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // Only localPath is read; no Context and no caller id are taken from the map.
                return UploadImageRouter.open((String) params.get("localPath"));
            }
        });
    }
}
