/*
 * Makes a LinearLayoutManager page through its items one at a time. A PagerSnapHelper snaps
 * scrolling to whole items, and page events go to an OnPagerListener. The scroll methods store the
 * most recent scroll delta, and its sign decides the direction reported when a child view
 * detaches. Events raised while no listener is set are dropped.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private PagerSnapHelper snapHelper;
    private OnPagerListener pagerListener;
    /**
     * This holds the last dx or dy passed to a scroll method. It stays 0 until the first scroll,
     * and 0 counts as forward.
     */
    private int scrollDelta;

    public ViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping needs the RecyclerView, so it is attached here rather than in the constructor.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View view = snapHelper.findSnapView(this);
                if (view != null) {
                    int position = getPosition(view);
                    // Selection is reported only when exactly one child is laid out. For example,
                    // with 5 items, settling on position 4 reports isBottom as true.
                    if (null != pagerListener && getChildCount() == 1) {
                        pagerListener.onPagerSelected(position, position == getItemCount() - 1);
                    }
                }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnPagerListener listener) {
        this.pagerListener = listener;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // Initialisation is signalled when the attaching child is the only one laid out, as on the
        // first layout pass.
        if (null != pagerListener && getChildCount() == 1) {
            pagerListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // A delta of 0 or more means scrolling toward later items, so the page is released with
        // isNext true. A negative delta reports false.
        if (scrollDelta >= 0) {
            if (null != pagerListener) {
                pagerListener.onPagerRelease(true, getPosition(view));
            }
        } else {
            if (null != pagerListener) {
                pagerListener.onPagerRelease(false, getPosition(view));
            }
        }
    }
}
