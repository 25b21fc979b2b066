/*
 * Spaces RecyclerView items so that four 60dp items fit across the screen inside two 28dp margins.
 * The gap is computed once from display metrics when the decoration is built and is clamped at
 * zero. getItemOffsets puts that gap to the right of each item, except the last item when there
 * are at least four.
 */
package com.lanvitor.android.sdk.library.poster.widget.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int mRightSpace;
    private int mScreenWidth;

    public SpacesItemDecoration(Context context) {

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        mScreenWidth = dm.widthPixels;

        // gap between four 60dp items laid out inside 28dp side margins
        mRightSpace = (mScreenWidth - getItem60w(resources) * 4 - getMargin28lr(resources)) / 3;

        // On narrow screens the gap goes negative, e.g. density 3 and width 800px gives (800 - 720
        // - 168) / 3 = -29, which is clamped to 0.
        if (mRightSpace < 0) {
            mRightSpace = 0;
        }
    }

    private int getMargin28lr(Resources resources) {
        float m28 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, resources.getDisplayMetrics());
        // Both side margins are doubled before rounding, e.g. density 3 gives 2 × 84 = 168px.
        return Math.round(2 * m28);
    }

    private int getItem60w(Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, resources.getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mRightSpace;

        int childAdapterPosition = parent.getChildLayoutPosition(view);
        int itemCount = parent.getLayoutManager().getItemCount();
        // With fewer than four items the last item keeps its right gap too.
        if (itemCount >= 4) {
            int total = itemCount - 1;
            if (childAdapterPosition == total) {
                outRect.right = 0;
            }
        }
    }
}
