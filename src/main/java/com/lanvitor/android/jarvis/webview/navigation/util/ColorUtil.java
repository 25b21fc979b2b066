/*
 * Tints an ImageView from a colour string given by the caller.
 */
package com.lanvitor.android.jarvis.webview.navigation.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.widget.ImageView;

public class ColorUtil {

    /**
     * Tints the image in the colour ("#RRGGBB" or "#AARRGGBB"); an empty colour leaves it as it is.
     */
    public static void setImageViewTint(ImageView imageView, String color) {
        if (!TextUtils.isEmpty(color)) {
            // SRC_IN keeps each pixel's alpha and replaces its colour, so the icon's shape stays;
            // a malformed string makes parseColor throw IllegalArgumentException.
            imageView.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
    }
}
