/*
 * Calls arrive in the order started, then doing for each step, then finished; items is the pixel
 * offset divided by one item's height.
 */
package com.lanvitor.fengche.lib.baseview.widget.wheelview;

/**
 * Told when the user starts turning the wheel, while it turns (the offset from the current item in
 * pixels and in items) and when it has stopped on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingDoing(WheelView wheel, int offset, float items);

    void onScrollingFinished(WheelView wheel);
}
