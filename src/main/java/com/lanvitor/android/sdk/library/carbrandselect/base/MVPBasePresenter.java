/*
 * Base presenter that holds its view weakly and tracks RxJava subscriptions by string id;
 * detachView clears the reference and also unsubscribes and forgets every tracked subscription,
 * which ties requests to the view's lifetime.
 */
package com.lanvitor.android.sdk.library.carbrandselect.base;

import android.support.annotation.NonNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * MVPBasePresenter
 * <p>
 */

public abstract class MVPBasePresenter<T> {
    /**
     * Weak, so the view can be collected; null before attachView and after detachView.
     */
    protected Reference<T> mViewRef;
    private HashMap<String, Subscription> map = new HashMap<>(3);

    /**
     * 绑定view，一般在初始化中调用该方法
     *
     * @param view view
     */
    public void attachView(T view) {  //与某个页面绑定
        mViewRef = new WeakReference<>(view);
    }

    /**
     * 解除绑定，一般在activity的onDestroy中调用
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        unsubscribeAll();
    }

    /**
     * 获取绑定的View
     *
     * @return t
     */
    public T getView() {
        // Needs attachView called and detachView not called since, as mViewRef is otherwise null;
        // gives null once the view is collected.
        return mViewRef.get();
    }

    /**
     * 是否与View建立连接
     * 每次调用业务请求的时候都要出现调用该方法
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 简单起见实现一个注册、取消订阅的功能
     *
     * @param id
     * @param subscription
     */
    public void add(String id, @NonNull Subscription subscription) {
        // Reusing an id replaces the entry without unsubscribing the earlier subscription.
        map.put(id, subscription);
    }

    /**
     * 取消订阅
     *
     * @param id
     */
    public void unsubscribe(String id) {
        Subscription subscription = map.get(id);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Removes the id even when it was absent or already unsubscribed.
        map.remove(id);
    }

    /**
     * 取消所有订阅
     */
    public void unsubscribeAll() {
        for (Map.Entry<String, Subscription> entry : map.entrySet()) {
            Subscription subscription = entry.getValue();
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();
        }
        map.clear();
    }

}
