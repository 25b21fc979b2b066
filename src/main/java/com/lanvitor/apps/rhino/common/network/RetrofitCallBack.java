/*
 * Receives either the unwrapped payload or a failure throwable, which may be null.
 */
package com.lanvitor.apps.rhino.common.network;

public interface RetrofitCallBack<T> {
    void onSuccess(T data);

    void onFailure(Throwable throwable);
}
