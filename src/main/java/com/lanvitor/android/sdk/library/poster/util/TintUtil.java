/*
 * Recolors views. setChildrenTint visits the root and every descendant through ViewIterable.
 * TextViews get one color for their text and compound drawables, and ImageViews get another for
 * their drawable. An exception on one view is printed and the walk moves on. Each drawable is
 * wrapped and mutated before tinting so the tint applies to this view's copy.
 */
package com.lanvitor.android.sdk.library.poster.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TintUtil {
    /**
     * Throwing here blocks instantiation, even by reflection, since the class only has static
     * helpers.
     */
    private TintUtil() {
        throw new UnsupportedOperationException();
    }

    public static void setChildrenTint(@NonNull View root, @ColorInt int textColor, @ColorInt int imageColor) {
        for (View v : ViewIterable.create(root)) {
            try {
                if (v instanceof TextView) {
                    setTextViewTint((TextView) v, textColor);
                } else if (v instanceof ImageView) {
                    setImageViewTint((ImageView) v, imageColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setTextViewTint(TextView view, @ColorInt int color) {
        view.setTextColor(color);
        Drawable[] drawables = view.getCompoundDrawables();
        for (int i = 0; i < drawables.length; ++i) {
            if (drawables[i] != null) {
                // The wrapped copy replaces the array entry, so the later setCompoundDrawables
                // installs the tinted drawables rather than the originals.
                drawables[i] = DrawableCompat.wrap(drawables[i]).mutate();
                DrawableCompat.setTint(drawables[i], color);
            }
        }
        // The array holds left, top, right and bottom in that order, the same order this setter
        // takes.
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void setImageViewTint(ImageView view, @ColorInt int color) {
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable).mutate();
            // The wrapped copy must be installed on the view, or the view keeps showing the
            // untinted original.
            view.setImageDrawable(drawable);
            DrawableCompat.setTint(drawable, color);
        }
    }

}
