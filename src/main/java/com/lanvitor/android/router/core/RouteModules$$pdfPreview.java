/*
 * Registers a route named "open" that calls DownloadUtil.download with the null-key Context and
 * the "url" and "title" strings, then returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.apps.rhino.common.util.DownloadUtil;

import java.util.List;
import java.util.Map;

class RouteModules$$pdfPreview extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, DownloadUtil.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("url", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("title", java.lang.String.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // The route name and the called method differ, so a search for callers of
                // DownloadUtil.download has to include this route as well.
                DownloadUtil.download((android.content.Context) params.get(null), (java.lang.String) params.get("url"), (java.lang.String) params.get("title"));
                return void.class;
            }
        });
    }

}
