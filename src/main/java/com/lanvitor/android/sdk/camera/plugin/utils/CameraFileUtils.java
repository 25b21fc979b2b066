/*
 * Writes camera pictures as JPEG files at quality 90 into a kirin folder under the app's external
 * pictures directory, and deletes them by path.
 */
package com.lanvitor.android.sdk.camera.plugin.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The camera plugins' pictures: JPEG files in the app's own pictures folder.
 */
public final class CameraFileUtils {

    private CameraFileUtils() {
    }

    /** The path of the saved picture, null when it can't be written. */
    public static String savePhoto(Bitmap bitmap) {
        File dir = new File(Sdk.getHostInfo().getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "kirin");
        dir.mkdirs();
        // A random UUID name makes each call a new file, so saves never overwrite one another.
        File file = new File(dir, UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            // Any write failure, including a folder that could not be made, gives null instead of
            // an exception.
            return null;
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
