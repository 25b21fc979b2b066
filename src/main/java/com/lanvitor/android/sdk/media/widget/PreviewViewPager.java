/*
 * Lets the content of a page handle gestures made with more than one finger.
 */
package com.lanvitor.android.sdk.media.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The browser's pager: a pinch on a page is the page's, not a swipe.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With two or more pointers the pager never intercepts, so those events stay with the
        // page's own view; with one pointer, normal paging applies.
        return event.getPointerCount() == 1 && super.onInterceptTouchEvent(event);
    }
}
