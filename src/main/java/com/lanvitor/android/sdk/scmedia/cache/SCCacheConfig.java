/*
 * Holds the settings SCCache.install reads. Instances come only from Builder.build, which fills in
 * defaults for anything unset or out of range. install reads the directory, name generator, disk
 * usage and parallel count once. Because SCCache keeps this object, setters called later still
 * change the directory that cleanCache and getSurplusSize read, but not the server already built.
 */
package com.lanvitor.android.sdk.scmedia.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.sdk.scmedia.cache.proxy.StorageUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.DiskUsage;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.FileNameGenerator;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.Md5FileNameGenerator;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.TotalSizeLruDiskUsage;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.UnlimitedDiskUsage;

public class SCCacheConfig {

    private static final int DEFAULT_MAX_PARALLEL_RUNNING_COUNT = 6;
    /**
     * 1,073,741,824 bytes; used when the requested LRU size is 1024 or less.
     */
    private static final long DEFAULT_CACHE_SIZE = 1024 * 1024 * 1024L;
    private static final int DEFAULT_PLAY_SYNC_BUFFER_MILLIS = 200;
    private static final int DEFAULT_DOWNLOAD_SYNC_BUFFER_MILLIS = 1000;

    /* 文件存放路径 */
    private String cacheDir;
    /**
     * Maps a url to a file name inside cacheDir; build uses Md5FileNameGenerator when none is
     * given.
     */
    private FileNameGenerator fileNameGenerator;
    /* 是否开启lru缓存 */
    private boolean enableLruCache;
    /* lru缓存大小 */
    private long lruCacheSize;
    /* 预下载以及后台下载最大并发数 */
    private int maxParallelRunningCount;
    /**
     * build always derives this from enableLruCache: a TotalSizeLruDiskUsage capped at
     * lruCacheSize when it is on, otherwise an UnlimitedDiskUsage.
     */
    private DiskUsage diskUsage;
    /* 播放器同步文件大小进度时间间隔 */
    private int playSyncBufferIntervalMillis;
    /* 后台下载器同步文件进度时间间隔 */
    private int downloadSyncSyncBufferIntervalMillis;


    /**
     * Package-private, so code outside the package must go through Builder and its defaults.
     */
    SCCacheConfig(String cacheDir, FileNameGenerator fileNameGenerator, boolean enableLruCache, long lruCacheSize, int maxParallelRunningCount, DiskUsage diskUsage, int playSyncBufferIntervalMillis, int downloadSyncSyncBufferIntervalMillis) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
        this.enableLruCache = enableLruCache;
        this.lruCacheSize = lruCacheSize;
        this.maxParallelRunningCount = maxParallelRunningCount;
        this.diskUsage = diskUsage;
        this.playSyncBufferIntervalMillis = playSyncBufferIntervalMillis;
        this.downloadSyncSyncBufferIntervalMillis = downloadSyncSyncBufferIntervalMillis;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public FileNameGenerator getFileNameGenerator() {
        return fileNameGenerator;
    }

    public void setFileNameGenerator(FileNameGenerator fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
    }

    public boolean isEnableLruCache() {
        return enableLruCache;
    }

    public void setEnableLruCache(boolean enableLruCache) {
        this.enableLruCache = enableLruCache;
    }

    public long getLruCacheSize() {
        return lruCacheSize;
    }

    public void setLruCacheSize(long lruCacheSize) {
        this.lruCacheSize = lruCacheSize;
    }

    public int getMaxParallelRunningCount() {
        return maxParallelRunningCount;
    }

    public void setMaxParallelRunningCount(int maxParallelRunningCount) {
        this.maxParallelRunningCount = maxParallelRunningCount;
    }

    public DiskUsage getDiskUsage() {
        return diskUsage;
    }

    public void setDiskUsage(DiskUsage diskUsage) {
        this.diskUsage = diskUsage;
    }

    public int getPlaySyncBufferIntervalMillis() {
        return playSyncBufferIntervalMillis;
    }

    public void setPlaySyncBufferIntervalMillis(int playSyncBufferIntervalMillis) {
        this.playSyncBufferIntervalMillis = playSyncBufferIntervalMillis;
    }

    public int getDownloadSyncSyncBufferIntervalMillis() {
        return downloadSyncSyncBufferIntervalMillis;
    }

    public void setDownloadSyncSyncBufferIntervalMillis(int downloadSyncSyncBufferIntervalMillis) {
        this.downloadSyncSyncBufferIntervalMillis = downloadSyncSyncBufferIntervalMillis;
    }


    public static class Builder{

        private Context context;
        private String cacheDir;
        private boolean enableLruCache;
        private long lruCacheSize;
        private int maxParallelRunningCount;
        private DiskUsage diskUsage;
        /**
         * These two start at their defaults, so leaving them unset keeps the defaults, while
         * explicitly setting 0 is kept as 0.
         */
        private int playSyncBufferIntervalMillis = DEFAULT_PLAY_SYNC_BUFFER_MILLIS;
        private int downloadSyncSyncBufferIntervalMillis = DEFAULT_DOWNLOAD_SYNC_BUFFER_MILLIS;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setEnableLruCache(boolean enableLruCache) {
            this.enableLruCache = enableLruCache;
            return this;
        }

        public Builder setLruCacheSize(long lruCacheSize) {
            this.lruCacheSize = lruCacheSize;
            return this;
        }

        public Builder setMaxParallelRunningCount(int maxParallelRunningCount) {
            this.maxParallelRunningCount = maxParallelRunningCount;
            return this;
        }

        public Builder setDiskUsage(DiskUsage diskUsage) {
            this.diskUsage = diskUsage;
            return this;
        }

        public Builder setDownloadSyncSyncBufferIntervalMillis(int downloadSyncSyncBufferIntervalMillis) {
            this.downloadSyncSyncBufferIntervalMillis = downloadSyncSyncBufferIntervalMillis;
            return this;
        }

        public Builder setPlaySyncBufferIntervalMillis(int playSyncBufferIntervalMillis) {
            this.playSyncBufferIntervalMillis = playSyncBufferIntervalMillis;
            return this;
        }

        public Builder setFileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        /**
         * build writes the resolved values back into the builder's own fields, so calling it again
         * reuses the already-defaulted values.
         */
        public SCCacheConfig build(){

            /*未设置时使用应用缓存目录*/
            cacheDir = TextUtils.isEmpty(cacheDir) ?
                    StorageUtils.getIndividualCacheDirectory(context).getAbsolutePath() : cacheDir;
            fileNameGenerator = fileNameGenerator == null ? new Md5FileNameGenerator() : fileNameGenerator;
            // A size of 1024 bytes or less counts as unset: 500 becomes 1,073,741,824, while 2048
            // is kept. The size is resolved even when LRU is off.
            lruCacheSize = lruCacheSize > 1024 ? lruCacheSize : DEFAULT_CACHE_SIZE;
            diskUsage = enableLruCache ?
                    new TotalSizeLruDiskUsage(lruCacheSize) : new UnlimitedDiskUsage();
            // Zero or negative falls back to 6 parallel downloads.
            maxParallelRunningCount = maxParallelRunningCount > 0 ? maxParallelRunningCount : DEFAULT_MAX_PARALLEL_RUNNING_COUNT;
            // Only negative intervals fall back; for example, -1 becomes 200 for play and 1000 for
            // download.
            playSyncBufferIntervalMillis = playSyncBufferIntervalMillis >= 0 ? playSyncBufferIntervalMillis : DEFAULT_PLAY_SYNC_BUFFER_MILLIS;
            downloadSyncSyncBufferIntervalMillis = downloadSyncSyncBufferIntervalMillis >= 0 ? downloadSyncSyncBufferIntervalMillis : DEFAULT_DOWNLOAD_SYNC_BUFFER_MILLIS;



            return new SCCacheConfig(cacheDir, fileNameGenerator, enableLruCache, lruCacheSize,
                    maxParallelRunningCount, diskUsage, playSyncBufferIntervalMillis, downloadSyncSyncBufferIntervalMillis);
        }

    }
}
