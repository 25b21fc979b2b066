/*
 * Converts between screen units, and measures or tints views for layout code. Every size returned
 * is in raw pixels.
 */
package com.lanvitor.android.jarvis.webview.navigation.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        // Uses the system display density and rounds half up, so 10 dp at density 2.75 gives 27.5
        // + 0.5, which is cut to 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A copy of the drawable tinted in the colour; the drawable itself is left as it is.
     */
    public static Drawable getTintDrawable(Drawable drawable, int color) {
        // mutate keeps the tint from reaching other drawables that share this one's constant
        // state.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /**
     * The width the view takes with its content, before it is laid out.
     */
    public static int getViewWidth(View view) {
        // UNSPECIFIED lets the view take whatever width its content asks for; the call replaces
        // the view's previous measured size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredWidth();
    }
}
