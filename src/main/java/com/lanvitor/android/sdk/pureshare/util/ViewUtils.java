/*
 * Converts dp to pixels with the screen's density, and sets or clears a parent's touch delegate
 * for a view.
 */
package com.lanvitor.android.sdk.pureshare.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtils {

    public static float pxFromDp(Context context, float dp) {
        // Example: 8dp at density 2.0 gives 16.0 px. The result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Lets touches inside bounds (in the parent's coordinates) reach the view; null bounds take the
     * parent's touch delegate away again.
     */
    public static void enableTouchDelegate(View view, Rect bounds) {
        // The parent is cast to View, so the view must be attached under a View parent. Any
        // earlier delegate on that parent is replaced.
        View parent = (View) view.getParent();
        parent.setTouchDelegate(bounds == null ? null : new TouchDelegate(bounds, view));
    }
}
