/*
 * Registers nine routes on SCCacheRouter for cache setup, cleanup, proxy URLs, prefetching,
 * cancelling the prefetch, downloads, download cancellation, cover capture and remaining size.
 * install is the only route that takes its Context from a declared "context" key. downloadToAlbum
 * and cancelDownload read the Context from the null key, and the rest read no Context at all.
 * cleanCache and getProxyUrl return their SDK results directly. The rest return void.class,
 * including getCover and getSurplusSize, which receive "__RouterId__" alongside their inputs.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.scmedia.cache.SCCacheRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$scmedia_cache extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        // lruCacheSize is declared as long but read through a Long cast, so the map must hold a
        // Long. An Integer such as 1024, boxed from an int literal, fails that cast with
        // ClassCastException.
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, void.class, "install",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("context", android.content.Context.class, false),
                        new MethodInfo.ParamInfo("cacheDir", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("lruCacheSize", long.class, false),
                        new MethodInfo.ParamInfo("maxParallelRunningCount", int.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // The Context is read from the "context" key here, not the null key. A caller that
                // fills only the null key therefore passes null to install.
                SCCacheRouter.install((android.content.Context) params.get("context"),
                        (java.lang.String) params.get("cacheDir"), (java.lang.Long) params.get("lruCacheSize"),
                        (java.lang.Integer) params.get("maxParallelRunningCount"));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, boolean.class, "cleanCache",
                new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                // The boolean result of cleanCache is returned boxed as an Object.
                return SCCacheRouter.cleanCache();
            }
        });
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, java.lang.String.class, "getProxyUrl",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("url", java.lang.String.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // The proxy URL string from getProxyUrl is returned unchanged as the route result.
                return SCCacheRouter.getProxyUrl((java.lang.String) params.get("url"));
            }
        });
        // downloadList is declared with the raw List type, so element types are not checked here
        // and any List passes the cast.
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, void.class, "prefetchTask",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("downloadList", java.util.List.class, false),
                        new MethodInfo.ParamInfo("percent", int.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // No range check happens here on "percent", so any Integer, for example 150 or -1,
                // reaches prefetchTask as given.
                SCCacheRouter.prefetchTask((java.util.List) params.get("downloadList"),
                        (java.lang.Integer) params.get("percent"));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, void.class, "cancelPreDownload",
                new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                SCCacheRouter.cancelPreDownload();
                return void.class;
            }
        });
        // The route name "downloadToAlbum" calls downloadAndScanVideo. "isToAlbum" is declared as
        // primitive boolean but cast to Boolean, so the map must hold a Boolean; "isRandomName" is
        // boxed Boolean in both places.
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, void.class, "downloadToAlbum",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("downloadUrl", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("isToAlbum", boolean.class, false),
                        new MethodInfo.ParamInfo("isRandomName", java.lang.Boolean.class, true),
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                SCCacheRouter.downloadAndScanVideo((android.content.Context) params.get(null),
                        (java.lang.String) params.get("downloadUrl"),
                        (java.lang.Boolean) params.get("isToAlbum"),
                        (java.lang.Boolean) params.get("isRandomName"),
                        (java.lang.Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, void.class, "cancelDownload",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("downloadUrl", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // The null-key Context, the "downloadUrl" string and the router id are forwarded
                // exactly as found in the map.
                SCCacheRouter.cancelDownload((android.content.Context) params.get(null),
                        (java.lang.String) params.get("downloadUrl"), (java.lang.Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, void.class, "getCover",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("videoUrl", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("captureTime", long.class, false),
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // "captureTime" follows the same rule as lruCacheSize: it is declared long and
                // read through a Long cast, so an Integer value fails the cast.
                SCCacheRouter.getCover((java.lang.String) params.get("videoUrl"),
                        (java.lang.Long) params.get("captureTime"), (java.lang.Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, SCCacheRouter.class, false, void.class, "getSurplusSize",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("videoUrl", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // The result of getSurplusSize is not returned here; the route always answers
                // void.class, and the router id is passed alongside the URL.
                SCCacheRouter.getSurplusSize((java.lang.String) params.get("videoUrl"),
                        (java.lang.Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }

}
