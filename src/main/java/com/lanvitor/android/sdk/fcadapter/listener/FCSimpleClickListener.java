/*
 * Watches the RecyclerView's touch stream through a GestureDetector and never intercepts it, so
 * scrolling and child views behave as before. Subclasses implement onTap and can use contains to
 * hit-test a child view in screen coordinates.
 */
package com.lanvitor.android.sdk.fcadapter.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;

/**
 * Item touch listener that turns a single tap on an FCAdapter row into onTap(adapter, the row's
 * holder, the tap's screen point, position); taps on the load-more footer are ignored.
 */
abstract class FCSimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;

    abstract void onTap(FCAdapter adapter, FCViewHolder holder, float x, float y, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        // The detector is created on the first event because it needs the RecyclerView's context;
        // from then on it stays tied to that RecyclerView.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child != null && rv.getAdapter() instanceof FCAdapter) {
                        FCAdapter adapter = (FCAdapter) rv.getAdapter();
                        int position = rv.getChildAdapterPosition(child);
                        // Positions below 0, such as a row being removed, and positions past the
                        // data, which is the load-more footer, are skipped.
                        if (position >= 0 && position < adapter.getData().size()) {
                            // Raw screen coordinates are passed so that they can be compared by
                            // contains, which also works in screen coordinates.
                            onTap(adapter, (FCViewHolder) rv.getChildViewHolder(child), ev.getRawX(), ev.getRawY(), position);
                        }
                    }
                    return false;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves every event to the RecyclerView and its children.
        return false;
    }

    static boolean contains(View view, float rawX, float rawY) {
        Rect rect = new Rect();
        // A hidden view, or one with no visible part, never contains the tap.
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int[] onScreen = new int[2];
        int[] inWindow = new int[2];
        view.getLocationOnScreen(onScreen);
        view.getLocationInWindow(inWindow);
        // getGlobalVisibleRect is in window coordinates; adding the window's offset on the screen
        // matches it to getRawX and getRawY. Example: a location of (10, 175) on screen and (10,
        // 100) in the window shifts the rect by (0, 75).
        rect.offset(onScreen[0] - inWindow[0], onScreen[1] - inWindow[1]);
        return rect.contains((int) rawX, (int) rawY);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
