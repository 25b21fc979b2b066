/*
 * Names each cached image by the MD5 hex of its source string, so the same source always maps to
 * the same file and checkFileExist can find it again. The two saveImage methods write a bitmap or
 * a stream into that folder and return the path.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The share image cache: a folder in the app's (external, so the share apps can read it) cache,
 * with files named by the MD5 of their source.
 */
public class ShareFileUtil {

    public static String getTmpPath(Context context) {
        // The external cache can be absent, for example when shared storage is unavailable, and
        // then the internal cache is used.
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cache, "share");
        // The folder is created on every call, so it is present for every caller; an existing
        // folder is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getImageTmpPath(Context context, String name) {
        return new File(getTmpPath(context), name).getAbsolutePath();
    }

    public static String getImgMd5Name(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits, e.g. a byte of 10 gives "0a",
                // so the 16-byte digest makes a 32-character name.
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean checkFileExist(String path) {
        return new File(path).isFile();
    }

    /**
     * Writes the bitmap as PNG into the cache; returns its path, or "" when it can't be written.
     */
    public static String saveImage(Context context, Bitmap bitmap, String name) {
        String path = getImageTmpPath(context, name);
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies the stream into the cache; returns its path, or "" when it can't be written.
     */
    public static String saveImage(Context context, InputStream in, String name) {
        String path = getImageTmpPath(context, name);
        // The caller's stream is closed here too, whether the copy ends or fails.
        try (InputStream source = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written file is removed so a later existence check cannot pick up a
            // cut-off image.
            new File(path).delete();
            return "";
        }
    }

    public static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder it cannot read, and that folder then counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
