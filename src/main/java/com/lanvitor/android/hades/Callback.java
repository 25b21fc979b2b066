/*
 * Generic callback that reports whether the user confirmed, along with the confirmed data, or
 * cancelled.
 */
package com.lanvitor.android.hades;

/**
 * 用户确认、取消之后的回调
 */
public interface Callback<T> {
    void onCancel();

    void onConfirm(T data);

}
