/*
 * Base RxJava observer whose onError sends every failure to the errorHandler route as a network
 * error, whatever the throwable. onNext and onCompleted do nothing, so subclasses override them to
 * use results.
 */
package com.lanvitor.android.sdk.library.poster.network;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;

import rx.Observer;

public class ResponseObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Router.start(CreativePosters.getContext(),
                RouteIntent.createWithParams("errorHandler", "open", ResponseError.makeRouterParam(ResponseError.networkError())));
    }

    @Override
    public void onNext(T t) {

    }
}
