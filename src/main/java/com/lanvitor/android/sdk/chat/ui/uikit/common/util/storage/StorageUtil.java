/*
 * Fixes the chat's storage root once in init and hands out one subfolder per StorageType beneath
 * it. init must run before getDirectoryByDirType, since the root is read from the static field it
 * sets.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the chat keeps its files: the app's cache directory of the UI config, or the app's own cache
 * directory when none is set.
 */
public final class StorageUtil {

    private static File root;

    private StorageUtil() {
    }

    public static void init(Context context, String appCacheDir) {
        // With no directory given, files go under a "qiachat" folder of the app cache, so audio
        // lands in <cache>/qiachat/audio/.
        root = appCacheDir != null ? new File(appCacheDir) : new File(context.getCacheDir(), "qiachat");
    }

    /**
     * The folder of the type, made if missing, as a path that ends with a separator (file names are
     * appended to it).
     */
    public static String getDirectoryByDirType(StorageType type) {
        File dir = new File(root, type.folder);
        // The result of mkdirs is not checked, because it is also false when the folder already
        // exists.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
