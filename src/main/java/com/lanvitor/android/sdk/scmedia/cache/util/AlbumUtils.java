/*
 * Gives the SCCMedia folder under external storage, creating it when it is missing. It also asks
 * the system media scanner to index saved files so they enter the media store.
 */
package com.lanvitor.android.sdk.scmedia.cache.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumUtils {

    /**
     * 多媒体文件的路径
     */
    public static final String MEDIA_PHOTO_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/SCCMedia";

    public static String getMediaDirCreate() {
        File path = new File(MEDIA_PHOTO_PATH);
        // Creates any missing parent folders too; the path is returned whether or not mkdirs
        // succeeds.
        if (!path.exists()) {
            path.mkdirs();
        }
        return MEDIA_PHOTO_PATH;
    }

    public static void scanFile(Context context, String filePath) {
        // A null or empty path starts no scan.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        List<String> files = new ArrayList<>();
        files.add(filePath);
        scanFiles(context, files);
    }

    /**
     * Null mime types let the scanner infer each type from the file. An empty list still starts a
     * scan, with no paths.
     */
    public static void scanFiles(Context context, final List<String> files) {
        if (files == null) {
            return;
        }

        MediaScannerConnection.scanFile(context,
                files.toArray(new String[files.size()]),
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // The callback is empty, so callers are not told when a scan ends.
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }
}
