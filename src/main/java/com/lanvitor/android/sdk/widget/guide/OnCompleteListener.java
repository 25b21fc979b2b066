/*
 * Single-method callback that GuideViewQueue.show runs when its queue is empty.
 */
package com.lanvitor.android.sdk.widget.guide;

/**
 * Called once the last guide of a GuideViewQueue has been dismissed.
 */
public interface OnCompleteListener {
    void onComplete();
}
