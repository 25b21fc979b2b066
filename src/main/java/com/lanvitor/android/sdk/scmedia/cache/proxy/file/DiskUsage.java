/*
 * Eviction hook called with a cache file each time it is used; an implementation may throw
 * IOException.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

import java.io.File;
import java.io.IOException;

/**
 * Told each time a cache file is used, so that it can keep the cache folder within its rule.
 */
public interface DiskUsage {

    void touch(File file) throws IOException;
}
