/*
 * attachView and detachView bracket the span in which the presenter may use its view;
 * addSubscription collects RxJava Subscription objects.
 */
package com.lanvitor.fengche.lib.basemvp;

import rx.Subscription;

/**
 * The presenter of an MVP screen: attached to its view while the screen lives.
 */
public interface MvpPresenter<V extends MvpView, K extends MvpRepository> {
    void attachView(V view);

    void detachView();

    void addSubscription(Subscription subscription);
}
