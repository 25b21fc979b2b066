/*
 * Picks the directory the proxy caches into and offers the two file-name generators as static
 * calls; the directory is only named here, not created.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

import android.content.Context;

import com.lanvitor.android.sdk.scmedia.cache.proxy.file.Md5FileNameGenerator;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.TimeFileNameGenerator;

import java.io.File;

/**
 * Where the cache lives, and the names of downloaded files.
 */
public class StorageUtils {

    private static final String INDIVIDUAL_DIR_NAME = "video-cache";

    /** The app's own cache folder for videos: on external storage when there is one. */
    public static File getIndividualCacheDirectory(Context context) {
        // Null when external storage is not available, in which case the internal cache folder is
        // used.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, INDIVIDUAL_DIR_NAME);
    }

    /** The same name for the same URL: its MD5 and extension. */
    public static String generateFileNameWithUrl(String url) {
        return new Md5FileNameGenerator().generate(url);
    }

    /** A new name each call: the time and the URL's extension. */
    public static String generateFileNameWithTime(String url) {
        return new TimeFileNameGenerator().generate(url);
    }
}
