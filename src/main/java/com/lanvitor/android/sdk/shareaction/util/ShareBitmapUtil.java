/*
 * Reads only an image's bounds, never its pixels, and turns the longer side into a power-of-two
 * sample size for BitmapFactory.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.graphics.BitmapFactory;

/**
 * Sample sizes for decoding share images: a shared image keeps its longer side within
 * {@link #LARGE_IMAGE_SIDE} px, a thumbnail starts from at most {@link #ICON_SIDE} px (the
 * compressor then halves it further until its bytes fit).
 */
public class ShareBitmapUtil {

    static final int LARGE_IMAGE_SIDE = 2048;
    static final int ICON_SIDE = 300;

    public static int computeSampleSizeForWeChatLargeImage(String path) {
        return sampleSize(bounds(path), LARGE_IMAGE_SIDE);
    }

    public static int computeSampleSizeForIcon(String path) {
        return sampleSize(bounds(path), ICON_SIDE);
    }

    /**
     * Same as the path version, but reads the bounds from bytes already in memory.
     */
    public static int computeSampleSizeForIcon(byte[] bytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        return sampleSize(opts, ICON_SIDE);
    }

    /**
     * True when the path is a file that decodes as an image.
     */
    public static boolean checkImagePathValidity(String path) {
        // A file that is missing or does not decode leaves the width and height not positive.
        BitmapFactory.Options opts = bounds(path);
        return opts.outWidth > 0 && opts.outHeight > 0;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts;
    }

    /**
     * The smallest power of two that brings the longer side within maxSide, e.g. 4 for a
     * 5000 x 3000 image and 2048.
     */
    private static int sampleSize(BitmapFactory.Options opts, int maxSide) {
        // Only the longer side counts, so a tall image is limited by its height.
        int side = Math.max(opts.outWidth, opts.outHeight);
        int sampleSize = 1;
        // Example for the icon limit: a 1000 x 800 image gives 1000, then 500, then 250, which
        // fits within 300, so the result is 4. A side not above the limit keeps 1.
        while (side / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
