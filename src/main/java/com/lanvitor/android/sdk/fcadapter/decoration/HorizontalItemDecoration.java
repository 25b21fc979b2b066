/*
 * Reserves space below each row in getItemOffsets and paints that space in onDraw with a single
 * Paint. Both use the same position test, so the painted line always fills the gap. Instances are
 * made only through Builder.
 */
package com.lanvitor.android.sdk.fcadapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider line of a given colour and height (px) under every row of a vertical list but the last.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    private HorizontalItemDecoration(int color, int size) {
        mPaint.setColor(color);
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 5 items, positions 0 to 3 get mSize px at the bottom and position 4 gets
        // none, as does NO_POSITION (-1) for a row being removed. The count is the adapter's, so
        // an FCAdapter load-more footer counts as the last row.
        outRect.set(0, 0, 0, position >= 0 && position < state.getItemCount() - 1 ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < state.getItemCount() - 1) {
                // Adding the translation keeps the line under its row while an animation moves the
                // row.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * These defaults apply when colorResId or size is not called; the size is in pixels.
         */
        private int mColor = 0xFFE0E0E0;
        private int mSize = 1;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder colorResId(int colorResId) {
            // The colour is resolved when this method is called, using the builder's context.
            mColor = ContextCompat.getColor(mContext, colorResId);
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public HorizontalItemDecoration build() {
            return new HorizontalItemDecoration(mColor, mSize);
        }
    }
}
