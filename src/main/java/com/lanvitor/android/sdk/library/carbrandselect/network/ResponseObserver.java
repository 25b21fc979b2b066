/*
 * Base RxJava observer that only handles errors: any throwable, whatever its kind, is shown
 * through ErrorHandler as a network error, using the application context.
 */
package com.lanvitor.android.sdk.library.carbrandselect.network;

import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import rx.Observer;

/**
 * Response处理。<br>
 */
public class ResponseObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        //通用错误
        ErrorHandler.commonError(
                Sdk.getHostInfo().getApplication().getApplicationContext(),
                ResponseError.networkError());
    }

    @Override
    public void onNext(T t) {
    }
}
