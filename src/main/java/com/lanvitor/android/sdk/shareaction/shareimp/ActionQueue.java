package com.lanvitor.android.sdk.shareaction.shareimp;

import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;

import java.util.LinkedList;

/**
 * The callbacks of the shares handed to a share app and not answered yet, oldest first. A channel
 * queues its callback before it hands the share over; the result screen of that app takes it.
 */
public enum ActionQueue {
    INSTANCE;

    private final LinkedList<IShareActionCallBack> mQueue = new LinkedList<>();

    public void pushQueue(IShareActionCallBack callBack) {
        mQueue.addLast(callBack);
    }

    /**
     * Takes the oldest callback out; null when none waits.
     */
    public IShareActionCallBack popQueue() {
        return mQueue.pollFirst();
    }

    /**
     * The oldest callback, left in the queue; null when none waits.
     */
    public IShareActionCallBack getFirstAction() {
        return mQueue.peekFirst();
    }

    public void clearWorkingQueue() {
        mQueue.clear();
    }
}
