/*
 * Writes bitmaps as PNG files at quality 100 into a folder under the cache directory, creating the
 * folder on the first save if it is missing.
 */
package com.lanvitor.sdk.webv.capture;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves captured pictures in the app's cache (webv_capture/).
 */
public final class BitmapUtils {

    private final File dir;

    public BitmapUtils(Context context) {
        dir = new File(context.getCacheDir(), "webv_capture");
    }

    /** Saves the picture as PNG and returns its path. */
    public String savePicture(Bitmap bitmap) {
        File file = new File(dir, System.currentTimeMillis() + ".png");
        // isDirectory is checked first because mkdirs returns false when the folder already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("can't create " + dir);
        }
        // try-with-resources closes the stream even when compress throws; write errors are
        // rethrown as IllegalStateException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("can't write " + file, e);
        }
        return file.getAbsolutePath();
    }
}
