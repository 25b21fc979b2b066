/*
 * Both savePicture overloads get a fresh name from newFile, write into it and return the absolute
 * path, turning an IOException into null. dir is fixed at construction: the app's external
 * pictures folder, or a Pictures folder under internal files when getExternalFilesDir returns null
 * because shared storage is unavailable.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the camera's pictures as JPEG files in the app's pictures folder.
 */
public class BitmapUtils {

    private final File dir;

    public BitmapUtils(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir = pictures != null ? pictures : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    /**
     * Writes the JPEG bytes that the camera delivered; returns the file's path, or null when it
     * could not be written.
     */
    public String savePicture(byte[] jpeg) {
        File file = newFile();
        // try-with-resources closes the stream on both paths, and an IOException from close also
        // ends in the catch.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG; returns the file's path, or null when it could not be written.
     */
    public String savePicture(Bitmap bitmap) {
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 on JPEG's 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private File newFile() {
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream throws
        // and the caller gets null.
        dir.mkdirs();
        // nanoTime yields names such as IMG_123456789.jpg; it is not a clock time, only a value
        // that differs between successive calls.
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }
}
