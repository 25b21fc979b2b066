/*
 * List meant to sit inside a scroll container: it measures tall enough to show every row, and it
 * lets no touch reach its rows.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewForScrollView_NoTouch extends ListView {

    public ListViewForScrollView_NoTouch(Context context) {
        super(context);
    }

    public ListViewForScrollView_NoTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size clear of MeasureSpec's two mode bits, and AT_MOST
        // lets the list grow to fit all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps the rows from receiving touches, and onTouchEvent returns
        // false so the list does not consume them either.
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
