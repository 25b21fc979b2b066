/*
 * Reads a picture's pixel size cheaply, then picks a power-of-two sample size so that decoding
 * gives just enough pixels for a target, by default the screen. The last method stacks two bitmaps
 * vertically into a new one. getSampledBitmap uses getImageSize for the bounds pass, and
 * getSmallBitmap uses getSampledBitmap, so each file is opened twice: once for its header and once
 * for its pixels.
 */
package com.lanvitor.android.sdk.media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * Decoding pictures no larger than they are shown, and joining two into one.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static final class Size {
        public final int width;
        public final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** The picture's size in pixels without decoding it (0 x 0 when it can't be read). */
    public static Size getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated and decodeFile returns null
        // here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves -1 in outWidth and outHeight when the file can't be read, and max
        // turns that into 0.
        return new Size(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /** The picture decoded at the largest power-of-two reduction that still covers width x height. */
    public static Bitmap getSampledBitmap(String path, int width, int height) {
        Size size = getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while the next halving still covers both targets. For a 4000x3000 picture and a
        // 1000x700 target it goes 1, 2, 4 (giving 1000x750) and stops because 500 < 1000.
        while (size.width / (options.inSampleSize * 2) >= width && size.height / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture decoded for showing on this screen. */
    public static Bitmap getSmallBitmap(String path, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return getSampledBitmap(path, metrics.widthPixels, metrics.heightPixels);
    }

    /** top above bottom, as wide as the wider of them. */
    public static Bitmap mergeBitmap(Bitmap top, Bitmap bottom) {
        // ARGB_8888 pixels start transparent, so the strip beside the narrower picture stays
        // clear. A 100x50 picture over an 80x30 one gives 100x80, with bottom drawn from y = 50.
        Bitmap merged = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return merged;
    }
}
