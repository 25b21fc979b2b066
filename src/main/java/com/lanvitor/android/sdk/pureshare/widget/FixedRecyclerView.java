/*
 * RecyclerView whose detach callback tolerates being invoked when the view is not attached.
 */
package com.lanvitor.android.sdk.pureshare.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView { 

    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        // The superclass teardown runs only while the view reports itself attached, and any
        // exception it throws is printed rather than propagated to the caller.
        try {
            if (isAttachedToWindow()) {
                super.onDetachedFromWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
