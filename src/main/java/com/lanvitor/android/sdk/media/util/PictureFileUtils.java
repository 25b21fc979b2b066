/*
 * Resolves a file path inside a chosen folder, making the folder first.
 */
package com.lanvitor.android.sdk.media.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /**
     * The path of fileName in directoryPath (by default the pictures folder of the device), the
     * folder made if it is missing.
     */
    public static String createDir(Context context, String fileName, String directoryPath) {
        File dir = directoryPath != null ? new File(directoryPath)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only the folder is made. The file itself isn't created, so the caller writes it; a null
        // directoryPath picks the public pictures folder.
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }
}
