/*
 * Result callback; isCallOnMainThread tells the caller which thread should deliver onSuccess or
 * onError.
 */
package com.lanvitor.android.sdk.libbase.callback;

public interface AsyncCallback<T> {
    boolean isCallOnMainThread();

    void onSuccess(T result);

    void onError(int errCode, String errMsg);
}
