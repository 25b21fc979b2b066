/*
 * Reads a picture file's size first, picks a power-of-two sample so the decode stays close to
 * MAX_SIDE, then re-encodes the picture as JPEG bytes.
 */
package com.lanvitor.android.sdk.library.poster.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Pictures prepared for upload.
 */
public class BitmapUtil {

    /** The longer side of an uploaded picture at most, in pixels. */
    private static final int MAX_SIDE = 1334;

    /**
     * The picture of the file as JPEG (quality 90), scaled down to at most MAX_SIDE on its longer
     * side; empty when the file is missing or no picture.
     */
    public static byte[] getCompressedBitmap(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubling stops at the first sample whose multiple of MAX_SIDE covers the longer side. A
        // 4000x3000 file gets 4 (4000 > 2668 but not > 5336) and decodes to 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) > MAX_SIDE * sample) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that can't be read or holds no picture decodes to null, which gives an empty
        // array instead of an exception.
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
