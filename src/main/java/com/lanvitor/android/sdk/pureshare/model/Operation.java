/*
 * Pairs a ShareOperationType with an optional click listener. getName and getImg forward to that
 * type, so the type must be non-null before they are called. The listener stays null until
 * setOnItemClickListener is called.
 */
package com.lanvitor.android.sdk.pureshare.model;

public class Operation {
    private ShareOperationType mType;
    private OnItemClickListener mOnItemClickListener;

    public Operation(ShareOperationType type) {
        this.mType = type;
    }

    public int getName() {
        return mType.getName();
    }

    public int getImg() {
        return mType.getImg();
    }

    public ShareOperationType getType() {
        return mType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Operation operation);
    }
}
