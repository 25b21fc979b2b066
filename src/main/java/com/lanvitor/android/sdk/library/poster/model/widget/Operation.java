/*
 * One entry in a share menu: it wraps a ShareOperationType, forwards name and icon lookups to it,
 * and carries an optional click listener. The listener is null until setOnItemClickListener is
 * called, so callers must check before invoking it.
 */
package com.lanvitor.android.sdk.library.poster.model.widget;

public class Operation {

  private ShareOperationType mType;
  private OnItemClickListener mOnItemClickListener;

  public Operation(ShareOperationType type) {
    mType = type;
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

  public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }

  public OnItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public interface OnItemClickListener {
    void onItemClick(Operation operation);
  }

}
