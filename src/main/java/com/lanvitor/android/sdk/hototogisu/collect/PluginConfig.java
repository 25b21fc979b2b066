/*
 * Per-plugin settings for log writing: a code that identifies the plugin, a level, a size limit
 * per file, a number of cache files and a maximum age. The setters return this so calls can be
 * chained.
 */
package com.lanvitor.android.sdk.hototogisu.collect;

public class PluginConfig {

    public static final int URGENT = 1;
    public static final int COMMON = 2;
    public static final int UnIMPORTANT = 3;

    /**
     * 100 * 1024 gives 102400 as the default size limit, and 3600 * 1000 * 24 gives 86,400,000,
     * the number of milliseconds in one day.
     */
    public static final Long DEFAULT_MAX_CACHE_SIZE = 100 * 1024L;
    public static final Long DEFAULT_MAX_AGE = 3600 * 1000 * 24L;

    private int logLevel = COMMON;
    private long singleLogFileMaxSize = DEFAULT_MAX_CACHE_SIZE;
    private int cacheFileNumbers = 4;
    /**
     * No method in this class changes maxAge, so it keeps the default.
     */
    private long maxAge = DEFAULT_MAX_AGE;
    private String pluginCode;


    /**
     * cacheFileNumbers and maxAge keep their defaults, 4 and DEFAULT_MAX_AGE.
     */
    public PluginConfig(int logLevel, String pluginCode, long singleLogFileMaxSize) {
        this.logLevel = logLevel;
        this.pluginCode = pluginCode;
        this.singleLogFileMaxSize = singleLogFileMaxSize;
    }

    public PluginConfig(String pluginCode) {
        this.pluginCode = pluginCode;
    }

    public PluginConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public long getSingleLogFileMaxSize() {
        return singleLogFileMaxSize;
    }

    public PluginConfig setSingleLogFileMaxSize(long singleLogFileMaxSize) {
        this.singleLogFileMaxSize = singleLogFileMaxSize;
        return this;
    }

    public PluginConfig setCacheFileNumbers(int cacheFileNumbers) {
        this.cacheFileNumbers = cacheFileNumbers;
        return this;
    }


    public int getLogLevel() {
        return logLevel;
    }

    public String getPluginCode() {
        return pluginCode;
    }

    public int getCacheFileNumbers() {
        return cacheFileNumbers;
    }

    public long getMaxAge() {
        return maxAge;
    }
}
