/*
 * Base presenter that holds its view through a weak reference, so it never keeps the view alive,
 * and tracks Rx subscriptions by string key so they can be cancelled one at a time or all
 * together.
 */
package com.lanvitor.android.sdk.library.poster.base;

import android.support.annotation.NonNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

/**
 * 管理View的生命周期和管理Subscription的生命周期，都可以在子类中重写接口(attachView, detachView, add, unsubscribe, unsubscribeAll);
 */
public abstract class MVPBasePresenter<T> {
    protected Reference<T> mViewRef;
    /**
     * One subscription per key: adding under a key that is already present replaces the stored
     * entry, and only the newer subscription is cancelled later.
     */
    private HashMap<String, Subscription> map = new HashMap<>(3);

    public void attachView(T view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        unsubscribeAll();
    }

    /**
     * Returns null once the view has been collected, and throws NullPointerException after
     * detachView; check isViewAttached first.
     */
    public T getView() {
        return mViewRef.get();
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public void add(String key, @NonNull Subscription subscription) {
        map.put(key, subscription);
    }

    /**
     * An unknown key does nothing, and a subscription that was already cancelled is simply dropped
     * from the map.
     */
    public void unsubscribe(String key) {
        Subscription subscription = map.get(key);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        map.remove(key);
    }

    public void unsubscribeAll() {
        Set<Map.Entry<String, Subscription>> entries = map.entrySet();
        for (Map.Entry<String, Subscription> entry : entries) {
            Subscription subscription = entry.getValue();
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // The map is cleared after the loop, because removing entries while iterating would throw
        // ConcurrentModificationException.
        map.clear();
    }
}
