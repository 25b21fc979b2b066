/*
 * Decodes the image file at a path into a Bitmap with the caller's decode options. It returns null
 * when the file cannot be opened or its data is not a decodable image.
 */
package com.lanvitor.android.maze;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {
    public static Bitmap getBitMBitmap(String path,BitmapFactory.Options options) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            // decodeStream returns null rather than throwing for data it cannot decode; options
            // such as inSampleSize and inPreferredConfig take effect here.
            bitmap = BitmapFactory.decodeStream(fis, null, options);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whether or not decoding succeeded.
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
