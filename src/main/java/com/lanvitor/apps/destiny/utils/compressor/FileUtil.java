/*
 * Resolves a picture URI to a file path and a file name, and splits names at the extension. All
 * content: lookups go through query, which reads one column of the first row and turns any failure
 * into null.
 */
package com.lanvitor.apps.destiny.utils.compressor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * The file behind a picture's URI, for the image compressor: its path and its name.
 */
public class FileUtil {

    /** The file path of a file: URI, or the media store's data column of a content: URI (null if none). */
    public static String getDataPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return query(context, uri, MediaStore.MediaColumns.DATA);
    }

    /** The file's name: the display name of a content: URI, else the URI's last path segment. */
    public static String getFileNameFromUri(Context context, Uri uri) {
        String name = "content".equals(uri.getScheme()) ? query(context, uri, OpenableColumns.DISPLAY_NAME) : null;
        return name != null ? name : uri.getLastPathSegment();
    }

    /** A file name split at its last dot: {"photo", ".jpg"}; a name without a dot has an empty extension. */
    public static String[] splitFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Example: "archive.tar.gz" gives {"archive.tar", ".gz"}, and ".nomedia" gives {"",
        // ".nomedia"}.
        return dot < 0 ? new String[]{fileName, ""} : new String[]{fileName.substring(0, dot), fileName.substring(dot)};
    }

    private static String query(Context context, Uri uri, String column) {
        // The cursor is closed by try-with-resources on every path, including the early returns.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // The projection has one column, so index 0 is that column; an empty or null result
            // gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
