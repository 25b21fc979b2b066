/*
 * Applied with compose to a Retrofit call's Observable of Response. That Observable delivers
 * non-2xx replies as values rather than errors, so the subscriber checks the status itself, on the
 * main thread.
 */
package com.lanvitor.android.sdk.library.carbrandselect.network;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request off the main thread and hands its response to the subscriber on the main thread.
 */
public class ResponseTransformer<T> implements Observable.Transformer<Response<T>, Response<T>> {

    @Override
    public Observable<Response<T>> call(Observable<Response<T>> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
