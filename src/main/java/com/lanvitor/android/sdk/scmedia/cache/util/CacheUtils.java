/*
 * Recursive emptying of a folder: each subfolder is emptied first and then deleted, and the result
 * is true only if every delete succeeded.
 */
package com.lanvitor.android.sdk.scmedia.cache.util;

import java.io.File;

/**
 * Clears the cache folder.
 */
public class CacheUtils {

    /**
     * Deletes every file under the folder, the folder staying; true when all are gone.
     */
    public static boolean cleanCache(String cacheDir) {
        return deleteContent(new File(cacheDir));
    }

    private static boolean deleteContent(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles gives null for a missing path or a non-folder: a missing path counts as
            // already clean, an existing plain file as a failure.
            return !dir.exists() || dir.isDirectory();
        }
        boolean all = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // Using &= keeps going after a failure, so one undeletable file does not stop the
                // rest.
                all &= deleteContent(file);
            }
            all &= file.delete();
        }
        return all;
    }
}
