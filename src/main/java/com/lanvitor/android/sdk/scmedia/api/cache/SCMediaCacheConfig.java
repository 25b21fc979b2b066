/*
 * Holds the three settings that SCMediaCache.install passes to the cache module: the cache
 * directory, the LRU cache size and the limit on parallel downloads. Builder collects these values
 * through chained setters, and build copies them into a config that exposes them only through
 * getters. Any value left unset keeps its Java default: a null directory, or zero for the size or
 * the count.
 */
package com.lanvitor.android.sdk.scmedia.api.cache;

import android.content.Context;

public class SCMediaCacheConfig {

    private String cacheDir;
    private long lruCacheSize;
    private int maxParallelRunningCount;

    /**
     * Package-private, so callers outside this package must go through Builder.
     */
    SCMediaCacheConfig(String cacheDir, long lruCacheSize, int maxParallelRunningCount) {
        this.cacheDir = cacheDir;
        this.lruCacheSize = lruCacheSize;
        this.maxParallelRunningCount = maxParallelRunningCount;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public long getLruCacheSize() {
        return lruCacheSize;
    }

    public int getMaxParallelRunningCount() {
        return maxParallelRunningCount;
    }

    public static class Builder{
        private String cacheDir;
        private long lruCacheSize;
        private boolean enableLruCache;
        private int maxParallelRunningCount;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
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

        /**
         * Only the directory, size and parallel count reach the config. The default install sets
         * just the count, to 3.
         */
        public SCMediaCacheConfig build() {
            return new SCMediaCacheConfig(cacheDir, lruCacheSize, maxParallelRunningCount);
        }

    }

}
