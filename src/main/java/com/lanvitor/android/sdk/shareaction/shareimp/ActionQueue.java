/*
 * An enum with one constant holds a single process-wide list of waiting share callbacks, and every
 * operation works on its front.
 */
package com.lanvitor.android.sdk.shareaction.shareimp;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;

import java.util.LinkedList;

/**
 * The callbacks of the shares handed to a share app and not answered yet, the newest first: a
 * channel queues its callback as it hands the share over, and the share app's result screen takes
 * the first, so a share whose app never answered can't take the next share's result.
 */
public enum ActionQueue {
    INSTANCE;

    private final LinkedList<IShareActionCallBack> mQueue = new LinkedList<>();

    public void pushQueue(IShareActionCallBack callBack) {
        // Adding at the front makes the newest share the first one taken: push A then B, and
        // popQueue returns B, then A.
        mQueue.addFirst(callBack);
    }

    /**
     * Takes the first callback out; null when none waits.
     */
    public IShareActionCallBack popQueue() {
        return mQueue.pollFirst();
    }

    /**
     * The first callback, left in the queue; null when none waits.
     */
    public IShareActionCallBack getFirstAction() {
        return mQueue.peekFirst();
    }

    /**
     * Drops every waiting callback without telling any of them how their share ended.
     */
    public void clearWorkingQueue() {
        mQueue.clear();
    }
}
