/*
 * Names poster files by hashing, and writes pictures to the cache folder. The writable-storage
 * check is passed through to the base library's FileUtils.
 */
package com.lanvitor.android.sdk.library.poster.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvitor.fengche.lib.base.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The poster pictures kept before they are shared or uploaded.
 */
public class FileUtil {

    /**
     * The MD5 of the name, as 32 hex digits: a file name that the same name always maps to.
     */
    public static String getImgMd5Name(String name) {
        try {
            // The UTF-8 bytes give the same hash on every device. An unknown encoding or algorithm
            // is turned into an unchecked exception.
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
            // BigInteger drops leading zeros, so %032x pads the result back to 32 digits; a digest
            // starting with 0x0f would otherwise give 31.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the picture as JPEG to the app's cache folder under the name (".jpg" added) and
     * returns its path; "" when there is no picture or it can't be written.
     */
    public static String saveImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        // An existing file with this name is overwritten, so the same name always points to the
        // latest picture.
        File file = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail, at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Whether the shared storage, where the gallery keeps its pictures, can be written.
     */
    public static boolean isSDCanWrite() {
        return FileUtils.isSDCanWrite();
    }
}
