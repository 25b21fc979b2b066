/*
 * Shows guides strictly one at a time. show takes the head of a FIFO list and passes SCGuide.show
 * a callback that calls show again when that guide is dismissed, so the chain advances by itself.
 */
package com.lanvitor.android.sdk.widget.guide;

import java.util.LinkedList;

/**
 * Shows guides one after another in the order added; dismissing one shows the next, and after the
 * last the complete listener runs.
 */
public class GuideViewQueue {

    private final LinkedList<SCGuide> mGuides = new LinkedList<>();
    private OnCompleteListener mCompleteListener;

    public void add(SCGuide guide) {
        mGuides.add(guide);
    }

    public void setCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    public void show() {
        // poll removes the guide, so each one is shown once. An empty queue, including a first
        // call with nothing added, goes straight to the complete listener.
        SCGuide guide = mGuides.poll();
        if (guide == null) {
            if (mCompleteListener != null) {
                mCompleteListener.onComplete();
            }
            return;
        }
        guide.show(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }
}
