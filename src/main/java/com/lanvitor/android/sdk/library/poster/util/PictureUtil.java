/*
 * Saves a poster to the gallery through the share library's BitmapUtil, not through the poster
 * package's class of the same name.
 */
package com.lanvitor.android.sdk.library.poster.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvitor.android.sdk.pureshare.util.BitmapUtil;

/**
 * Posters kept in the phone's gallery.
 */
public class PictureUtil {

    /**
     * Saves the poster to the gallery (the share library's gallery save) and returns its path;
     * null when there is no picture or it can't be saved.
     */
    public static String savePosterPic(Context context, Bitmap bitmap) {
        // A null bitmap returns null before the share library is called.
        return bitmap == null ? null : BitmapUtil.saveImageToGallery(context, bitmap);
    }
}
