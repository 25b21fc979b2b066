/*
 * Static entry points for the router layer, mostly delegating to SCCache. install always turns on
 * LRU caching. The download, cover and surplus-size calls report back through
 * Router.invokeCallback with the caller's requestCode and a result map. Download results carry an
 * "event" key: "onProgress" while the file is transferring, and "onComplete" for both success and
 * failure, told apart by "isSuccess".
 */
package com.lanvitor.android.sdk.scmedia.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.scmedia.cache.cover.CoverManager;
import com.lanvitor.android.sdk.scmedia.cache.proxy.StorageUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.OnDownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.util.AlbumUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCCacheRouter {

    /**
     * build turns a cacheSize of 1024 or less into 1,073,741,824 and a non-positive count into 6.
     * Once SCCache is installed, later calls change nothing.
     */
    public static void install(@NonNull Context context, @NonNull String cacheDir, long cacheSize,
                               int maxParallelRunningCount){

        SCCacheConfig cacheConfig = new SCCacheConfig.Builder(context)
                .setCacheDir(cacheDir)
                .setEnableLruCache(true)
                .setLruCacheSize(cacheSize)
                .setMaxParallelRunningCount(maxParallelRunningCount)
                .build();

        SCCache.install(context, cacheConfig);


    }

    public static boolean cleanCache(){
        return SCCache.cleanCache();
    }

    public static String getProxyUrl(String url){
        return SCCache.getProxyUrl(url);
    }

    public static void prefetchTask(@NonNull List<String> urls, int percent) {
        SCCache.prefetchTask(urls, percent);
    }

    public static void cancelPreDownload() {
        SCCache.cancelPreDownload();
    }

    public static void downloadAndScanVideo(final Context context, final String url, final boolean isToAlbum,
                                            Boolean useTimeFileName, final int requestCode){
        // A null Boolean counts as false and gives the url-based name.
        String fileName = useTimeFileName != null && useTimeFileName ?
                StorageUtils.generateFileNameWithTime(url) : StorageUtils.generateFileNameWithUrl(url);
        // Saves into the album media directory under the chosen name.
        SCCache.downloadNormalFile(url, AlbumUtils.getMediaDirCreate(), fileName, new OnDownloadListener() {
            @Override
            public void onError(int code, String errorMsg) {
                // Failure still reports event "onComplete", with isSuccess false plus the error
                // code and message.
                Map<String, Object> result = new HashMap<>(4);
                result.put("event", "onComplete");
                result.put("isSuccess", false);
                result.put("errorCode", code);
                result.put("errorMsg", errorMsg);
                Router.invokeCallback(requestCode, result);

            }

            @Override
            public void onComplete(String downloadUrl, String saveFilePath) {
                // The file is scanned into the album before the success result is sent.
                if (isToAlbum) {
                    AlbumUtils.scanFile(context, saveFilePath);
                }
                Map<String, Object> result = new HashMap<>(4);
                result.put("event", "onComplete");
                result.put("isSuccess", true);
                result.put("downloadUrl", downloadUrl);
                result.put("fileUrl", saveFilePath);
                Router.invokeCallback(requestCode, result);
            }

            @Override
            public void onProgress(String videoUrl, int percent) {
                // Progress updates are the only results sent with the extra false argument, unlike
                // the final onComplete results.
                Map<String, Object> result = new HashMap<>(2);
                result.put("event", "onProgress");
                result.put("progress", percent);
                result.put("downloadUrl", videoUrl);
                Router.invokeCallback(requestCode, result, false);
            }
        });
    }


    /**
     * Cancels by url through SCCache; no result is sent back for the cancel.
     */
    public static void cancelDownload(Context context, String url, int requestCode){
        SCCache.cancelNormalDownload(url);
    }

    /**
     * Asks for the frame near time with toFirstFrame set; only the bitmap is returned to the
     * caller, and the duration callback is ignored.
     */
    public static void getCover(String videoUrl, long time, final int requestCode){
        SCCache.getCoverBitmap(videoUrl, time, true, new CoverManager.CoverCallback() {
            @Override
            public void onBitmapBack(String url, Bitmap bitmap) {
                Map<String, Object> result = new HashMap<>(1);
                result.put("bitmap", bitmap);
                Router.invokeCallback(requestCode, result);
            }

            @Override
            public void onDurationBack(long duration) {
            }
        });
    }

    /**
     * The value passed back may be -1 when neither the breakpoint record nor the header lookup
     * gave a size.
     */
    public static void getSurplusSize(String videoUrl, final int requestCode){
        SCCache.getSurplusSize(videoUrl, new CoverManager.HeaderCallback() {
            @Override
            public void onHeaderBack(long surplusSize) {
                Map<String, Object> result = new HashMap<>(1);
                result.put("surplusSize", surplusSize);
                Router.invokeCallback(requestCode, result);
            }
        });

    }


}
