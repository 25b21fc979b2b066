/*
 * Extends LinearLayoutManager with one extra view, the pinned header. Each layout or scroll pass
 * first removes and recycles the previous pinned view, lets the base class place the real rows,
 * then binds a fresh view for the top row's header position and places it; mSticky holds that view
 * between passes. Rows group only when they carry this class's LayoutParams and setGroupId has
 * been called.
 */
package com.lanvitor.android.sdk.fcadapter.sticky;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical list whose rows are grouped: each row's LayoutParams carry its group id, the adapter
 * position of the group's header row. The header of the group at the top stays pinned to the top
 * edge until the next group's header pushes it up.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    private View mSticky;

    public StickyLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Removing first means the base class sees only real rows, and child 0 is the top row
        // again when addSticky runs.
        removeSticky(recycler);
        super.onLayoutChildren(recycler, state);
        addSticky(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The same remove, delegate and re-add order as in onLayoutChildren, so the scroll moves
        // and recycles only real rows.
        removeSticky(recycler);
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        addSticky(recycler, state);
        return scrolled;
    }

    private void removeSticky(RecyclerView.Recycler recycler) {
        if (mSticky != null) {
            removeAndRecycleView(mSticky, recycler);
            mSticky = null;
        }
    }

    private void addSticky(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Skipped during RecyclerView's pre-layout pass for animations, and when there are no
        // rows.
        if (getChildCount() == 0 || state.isPreLayout()) {
            return;
        }
        View first = getChildAt(0);
        LayoutParams lp = (LayoutParams) first.getLayoutParams();
        int group = lp.groupId;
        // No pin when the top row has no group (-1 by default), when the group points past the
        // adapter, or when the top row is its own header and lies fully below the top padding.
        if (group < 0 || group >= state.getItemCount()
                || (lp.getViewAdapterPosition() == group && getDecoratedTop(first) >= getPaddingTop())) {
            return;
        }
        // A separate view bound to the header position; it is added last, so it is the final child
        // and is drawn over the rows.
        View sticky = recycler.getViewForPosition(group);
        addView(sticky);
        measureChildWithMargins(sticky, 0, 0);
        int height = getDecoratedMeasuredHeight(sticky);
        int top = getPaddingTop();
        // The loop starts at 1 and stops before the last child, which skips the top row and the
        // pinned view. The first header of another group limits the pin. Example: header height
        // 100, top padding 0, next header at 60 gives top -40, so the pin is pushed up and shows
        // its lower 60 px.
        for (int i = 1; i < getChildCount() - 1; i++) {
            LayoutParams p = (LayoutParams) getChildAt(i).getLayoutParams();
            if (p.groupId != group && p.getViewAdapterPosition() == p.groupId) {
                top = Math.min(top, getDecoratedTop(getChildAt(i)) - height);
                break;
            }
        }
        layoutDecoratedWithMargins(sticky, getPaddingLeft(), top, getPaddingLeft() + getDecoratedMeasuredWidth(sticky), top + height);
        mSticky = sticky;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Margins are kept when the source params have them.
        return lp instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Returning false for other types makes RecyclerView rebuild a row's params through
        // generateLayoutParams, which keeps the cast in addSticky valid; rebuilt params start with
        // groupId -1.
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        /**
         * Adapter position of the group's header row; -1 means the row belongs to no group.
         */
        int groupId = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        /**
         * The row's section layout; LinearStickyLayoutManager.ID is the only one there is.
         */
        public void setSlm(int slm) {
        }
    }
}
