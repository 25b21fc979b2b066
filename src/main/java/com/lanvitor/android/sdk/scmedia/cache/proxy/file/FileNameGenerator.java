/*
 * Maps a URL to the name its cache file is saved under.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

/**
 * Names the cache file of a URL.
 */
public interface FileNameGenerator {

    String generate(String url);
}
