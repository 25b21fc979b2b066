/*
 * Blurs by scaling the picture down and back up with bilinear filtering, so the result is the same
 * size as the input.
 */
package com.lanvitor.android.sdk.media.util;

import android.graphics.Bitmap;

/**
 * A quick blur: the picture shrunk by radius and stretched back with filtering.
 */
public final class FastBlurUtil {

    private FastBlurUtil() {
    }

    public static Bitmap toBlur(Bitmap bitmap, int radius) {
        // max keeps each side at least 1 pixel: a 30x200 picture with radius 50 shrinks to 1x4.
        int width = Math.max(1, bitmap.getWidth() / radius);
        int height = Math.max(1, bitmap.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
