/*
 * Loads a drawable resource and tints it with a colour resource, so the timeline can show markers
 * in different states from one shape.
 */
package com.lanvitor.android.dio.feedback.view.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * Drawables of the timeline, tinted in a colour of the resources.
 */
public class VectorDrawableUtils {

    public static Drawable getDrawable(Context context, @DrawableRes int drawableResId, @ColorRes int colorResId) {
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId).mutate();
        // SRC_IN keeps the drawable's shape and alpha and replaces its colour with the tint.
        drawable.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
