package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * This class is designed for internal GridView in ScrollView
 * 1. measure gridview with full content height(not scrollable)
 * 2. not response to user touch(all touch event work on parent ScrollView)
 * 
 */
public class GridViewForScrollView_NoTouch extends GridView {

    public GridViewForScrollView_NoTouch(Context context) {
        super(context);
    }

    public GridViewForScrollView_NoTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height makes the grid lay out every row, so the outer ScrollView
        // does the scrolling; the shift keeps the size within the bits MeasureSpec holds.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event and then refusing it passes all touches to the parent, so items
        // never get taps.
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
