/*
 * Picture helpers built around a media folder in the host application's cache. loadBitmap fetches
 * over the network and decodes with sampling, and roatePicture rotates. savePicture writes a JPEG
 * either to the shared pictures folder, with a media scan so the gallery lists it, or to the
 * folder from getCacheDir.
 */
package com.lanvitor.android.sdk.media.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Fetching, turning and saving pictures.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Where edited and processed pictures are written. */
    public static File getCacheDir() {
        File dir = new File(Sdk.getHostInfo().getApplication().getCacheDir(), "media");
        // Called on every use, so the folder is made again if the cache was cleared; mkdirs on an
        // existing folder changes nothing.
        dir.mkdirs();
        return dir;
    }

    /** A picture fetched from url (on the calling thread), decoded no larger than needed for width x height; null on failure. */
    public static Bitmap loadBitmap(String url, Context context, int width, int height) {
        // Network I/O runs here on the caller's thread, which Android refuses on the main thread.
        // A malformed URL is also an IOException and ends in null.
        try (InputStream in = new URL(url).openStream()) {
            // The stream is buffered whole because it can be read only once but is decoded twice,
            // first for bounds and then for pixels.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            byte[] data = bytes.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Uses the same halving as BitmapUtils.getSampledBitmap. If the bytes aren't a
            // picture, outWidth stays -1, the sample stays 1 for positive targets, and the final
            // decode returns null.
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** The bitmap turned by angle degrees (clockwise when positive). */
    public static Bitmap roatePicture(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The result is sized to the rotated bounds, so 90 degrees turns 400x300 into 300x400;
        // filtering smooths angles that aren't right angles.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG file: into the pictures folder and the gallery when toAlbum,
     * else among the processed pictures. Null when it can't be written.
     */
    public static Uri savePicture(Context context, Bitmap bitmap, boolean toAlbum) {
        File dir = toAlbum ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : getCacheDir();
        dir.mkdirs();
        // A random UUID name keeps saves from overwriting each other.
        File file = new File(dir, UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the JPEG scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        Uri uri = Uri.fromFile(file);
        if (toAlbum) {
            // Only the public folder is scanned, so cache files stay out of the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        return uri;
    }
}
