/*
 * DiskUsage whose touch does nothing, so no file is ever evicted.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

import java.io.File;

/**
 * Keeps every cache file.
 */
public class UnlimitedDiskUsage implements DiskUsage {

    @Override
    public void touch(File file) {
    }
}
