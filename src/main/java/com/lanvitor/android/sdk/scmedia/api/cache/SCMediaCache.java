package com.lanvitor.android.sdk.scmedia.api.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.scmedia.api.util.SCMediaRouterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A mediaCache for downloading and caching video from URL
 */

public class SCMediaCache {
    /**
     * Set only by install(); while false every other method returns early without touching the
     * router.
     */
    private static boolean install;
    private static final String moduleName = "scmedia_cache";

    /**
     * Default install with at most 3 parallel downloads; cache dir and LRU size are left at the
     * builder's unset defaults.
     */
    public static void install(@NonNull Context context) {
        SCMediaCacheConfig config = new SCMediaCacheConfig
                .Builder(context)
                .setMaxParallelRunningCount(3)
                .build();
        install(context, config);
    }

    private static void install(@NonNull Context context, @NonNull SCMediaCacheConfig config) {
        Map<String, Object> args = new HashMap<>();
        args.put("context", context);
        args.put("cacheDir", config.getCacheDir());
        args.put("lruCacheSize", config.getLruCacheSize());
        args.put("maxParallelRunningCount", config.getMaxParallelRunningCount());
        // The router's result decides whether the cache counts as installed, so a failed install
        // keeps all later calls as no-ops.
        install = SCMediaRouterUtils.callNoReturn(moduleName, "install", args);
    }

    /**
     * @param url The URL of the video that you want to play/share
     * @return A replacement url that will hit the cache if possible
     */
    public static String getProxyUrl(String url) {
        // Without an installed cache the original URL is handed back unchanged, so playback still
        // works uncached.
        if (!install) return url;
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        return (String) SCMediaRouterUtils.call(moduleName, "getProxyUrl", args);
    }

    /**
     * download video 100%
     * @param downloadList video list to download
     */
    public static void prefetchTask(List<String> downloadList) {
        // 100 means the whole video is prefetched.
        prefetchTask(downloadList, 100);
    }

    /**
     * download video percent
     * @param downloadList video list to download
     * @param percent percent to download
     */
    public static void prefetchTask(List<String> downloadList, int percent) {
        if (!install) return;
        Map<String, Object> args = new HashMap<>();
        args.put("downloadList", downloadList);
        args.put("percent", percent);
        SCMediaRouterUtils.callNoReturn(moduleName, "prefetchTask", args);
    }

    /**
     * Clears the cache.
     *
     * @return clear result
     */
    public static boolean cleanCache() {
        if (!install) return false;
        // Unboxes the router result, so a null return here throws instead of yielding false.
        return (Boolean) SCMediaRouterUtils.call(moduleName, "cleanCache", null);
    }

    /**
     * stop all download task
     */
    public static void cancelPreDownload() {
        if (!install) return;
        SCMediaRouterUtils.callNoReturn(moduleName, "cancelPreDownload", null);
    }
}
