/*
 * A static facade over a local proxy cache server and a download dispatcher. install builds the
 * server from an SCCacheConfig, sets the global limit on parallel downloads, and stores both in
 * static fields. After that, url lookups go to the server, and prefetch and normal downloads are
 * queued as tasks at fixed priorities. Call install first: getProxyUrl, isCached, getCacheFile and
 * prefetchTask use sCacheServer directly and throw NullPointerException while it is still null.
 */
package com.lanvitor.android.sdk.scmedia.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.scmedia.cache.cover.CoverManager;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.OkDownload;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.StatusUtil;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.dispatcher.DownloadDispatcher;
import com.lanvitor.android.sdk.scmedia.cache.proxy.HttpProxyCacheServer;
import com.lanvitor.android.sdk.scmedia.cache.proxy.StorageUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.DownloadTransformListener;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.OnDownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.PercentCancelDownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.util.CacheUtils;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.io.File;
import java.util.List;

public class SCCache {


    /**
     * The three priorities are ordered so that cancelPreDownload, which cancels tasks at or below
     * 5, stops prefetches only and leaves normal (6) and playing (10) downloads running.
     */
    public static final int PRIORITY_PRE_DOWNLOAD = 5;
    public static final int PRIORITY_NORMAL_DOWNLOAD = 6;
    public static final int PRIORITY_PLAYING_DOWNLOAD = 10;

    /**
     * Stays null until install finishes.
     */
    private static HttpProxyCacheServer sCacheServer;
    private static SCCacheConfig mCacheConfig;
    /**
     * Volatile so isInit() on another thread sees the flag once install has run, while
     * synchronized install keeps two concurrent calls from building two servers.
     */
    private static volatile boolean isInit;

    public synchronized static void install(@NonNull Context context, @NonNull SCCacheConfig cacheConfig){
        // The first config wins, and a later call with a different config is ignored.
        if (isInit) {
            return;
        }
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(new File(cacheConfig.getCacheDir()))
                .fileNameGenerator(cacheConfig.getFileNameGenerator());
        builder.diskUsage(cacheConfig.getDiskUsage());
        // The limit is set on the dispatcher class as a whole, so it applies to prefetch and
        // normal downloads alike.
        DownloadDispatcher.setMaxParallelRunningCount(cacheConfig.getMaxParallelRunningCount());
        SCCache.sCacheServer = builder.build();
        SCCache.mCacheConfig = cacheConfig;
        // Set last, so a reader that sees true also sees the server and config assigned above.
        isInit = true;
    }

    public static SCCacheConfig getCacheConfig(){
        return mCacheConfig;
    }

    /**
     * Returns false before install; otherwise it returns whatever CacheUtils reports for the
     * configured directory, and install state is left unchanged.
     */
    public static boolean cleanCache(){
        if (mCacheConfig != null) {
            return CacheUtils.cleanCache(mCacheConfig.getCacheDir());
        }else {
            return false;
        }
    }

    public static boolean isInit() {
        return isInit;
    }

    public static String getProxyUrl(String url){
        return sCacheServer.getProxyUrl(url);
    }

    public static boolean isCached(String url) {
        return sCacheServer.isCached(url);
    }

    public static File getCacheFile(String url){
        return sCacheServer.getCacheFile(url);
    }

    public static void prefetchTask(@NonNull List<String> urls) {
        prefetchTask(urls, 100);
    }

    /**
     * Each task writes straight into the server's cache file for its url, over one connection at
     * prefetch priority. Urls whose task is already completed, running or pending are skipped, so
     * calling this again does not queue duplicates. percent is handed to
     * PercentCancelDownloadListener.
     */
    public static void prefetchTask(@NonNull List<String> urls, int percent){
        for (String url : urls) {
            DownloadTask downloadTask = new DownloadTask.Builder(url, SCCache.getCacheFile(url))
                    .setPriority(PRIORITY_PRE_DOWNLOAD)
                    .setConnectionCount(1)
                    .build();
            StatusUtil.Status status = StatusUtil.getStatus(downloadTask);
            if (status != StatusUtil.Status.COMPLETED && status != StatusUtil.Status.RUNNING
                    && status != StatusUtil.Status.PENDING){
                downloadTask.enqueue(new PercentCancelDownloadListener(percent));
            }
        }
    }

    public static void cancelPreDownload(){
        OkDownload.with().downloadDispatcher().cancelAllLessAndEqualPriority(PRIORITY_PRE_DOWNLOAD);
    }

    /**
     * Looks up the queued or running task by url and does nothing if none is found.
     */
    public static void cancelNormalDownload( String downloadUrl){
        DownloadTask task = OkDownload.with().downloadDispatcher().findTaskByUrl(downloadUrl);
        if (task != null) {
            task.cancel();
        }
    }

    public static void downloadNormalFile(String downloadUrl, String saveDir, OnDownloadListener onDownloadListener){
        downloadNormalFile(downloadUrl, saveDir, StorageUtils.generateFileNameWithUrl(downloadUrl), onDownloadListener);
    }

    public static void downloadNormalFile(String downloadUrl, String saveDir, String fileName, OnDownloadListener onDownloadListener){
        DownloadTask downloadTask = new DownloadTask.Builder(downloadUrl,saveDir,fileName)
                .setPriority(PRIORITY_NORMAL_DOWNLOAD)
                .setConnectionCount(3)
                .build();
        downloadTask.enqueue(new DownloadTransformListener(onDownloadListener));
    }

    public static void getCoverBitmap(@NonNull String videoUrl, long time, boolean toFirstFrame, @NonNull CoverManager.CoverCallback callback){
        CoverManager.getInstance().getCoverBitmap(videoUrl, time, toFirstFrame, callback);
    }

    /**
     * Reports the bytes still to fetch for a url, using -1 to mean unknown. It first checks
     * okdownload's breakpoint record, built from the same directory and name generator that
     * install gave the proxy builder. For example, a total of 10,000,000 with an offset of
     * 4,000,000 reports 6,000,000. If not installed or no record exists, it falls back to a header
     * request through CoverManager. The okdownload path calls back before returning.
     */
    public static void getSurplusSize(final String videoUrl, @NonNull final CoverManager.HeaderCallback callback){
        long surplusSize = -1;
        if (SCCache.isInit()) {
            BreakpointInfo breakpointInfo = StatusUtil.getCurrentInfo(videoUrl, mCacheConfig.getCacheDir(),
                    mCacheConfig.getFileNameGenerator().generate(videoUrl));
            if (breakpointInfo != null) {
                surplusSize = breakpointInfo.getTotalLength() - breakpointInfo.getTotalOffset();
            }
        }
        if (surplusSize == -1) {
            CoverManager.getInstance().getHeader(videoUrl, new CoverManager.HeaderCallback() {
                @Override
                public void onHeaderBack(long surplusSize) {
                    SCMediaLog.logd("scmedia-cache", "getSurplusSize get with CoverManager:" + surplusSize);
                    callback.onHeaderBack(surplusSize);
                }
            });
        }else {
            SCMediaLog.logd("scmedia-cache", "getSurplusSize get with okdownload:" + surplusSize);
            callback.onHeaderBack(surplusSize);
        }
    }

}
