/*
 * Detaches from its window only when attached, and swallows any exception from doing so.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 仅在已附加到窗口时执行分离，并忽略分离过程中抛出的异常
 */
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
        try {
            // When the view is not attached, RecyclerView's own detach handling is skipped
            // entirely. A thrown exception is printed instead of propagating to the parent's
            // detach pass.
            if (isAttachedToWindow()) {
                super.onDetachedFromWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
