/*
 * Keeps its view only through a weak reference, creates the repository when a view attaches, and
 * collects Rx subscriptions so that detachView can tear everything down in one call. detachView
 * unsubscribes first, then drops the view reference, then cancels repository work and drops the
 * repository. After that, getMvpRepository throws until the next attachView. isViewAttached
 * refines the plain reference check according to the kind of object the view is.
 */
package com.lanvitor.fengche.lib.basemvp;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class MvpBasePresenter<V extends MvpView, K extends MvpRepository>
        implements MvpPresenter<V, K> {

    /**
     * Weak so a presenter outliving its Activity, Fragment or View does not keep it in memory;
     * get() may return null even before detachView.
     */
    private WeakReference<V> viewRef;
    private CompositeSubscription subscriptions;
    private K repository;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
        // Runs on every attach, so each attach/detach cycle works with its own repository
        // instance.
        repository = createRepository();
    }

    @Override
    public void detachView() {
        unsubscribeAll();
        clearView();
        releaseRepository();
    }

    /**
     * 添加rx订阅，detachView 时统一取消
     */
    @Override
    public void addSubscription(Subscription subscription) {
        // Created lazily and again after unsubscribeAll nulls it, because an unsubscribed
        // CompositeSubscription would unsubscribe anything added to it immediately.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * 清除view的弱引用
     */
    private void clearView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 取消所有订阅的rx事件
     */
    private void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * 取消 repository 中的请求并释放
     */
    private void releaseRepository() {
        if (repository != null) {
            repository.cancelWork();
            repository = null;
        }
    }

    /**
     * 是否有MvpView
     */
    public boolean isViewAttached() {
        // An Activity counts as attached while it is still referenced, a Fragment must also be
        // added, and a View must be attached to a window. Any other view type falls through to the
        // reference check alone.
        boolean viewAttached = viewRef != null && viewRef.get() != null;
        if (viewAttached) {
            if (viewRef.get() instanceof Activity) {
                return true;
            }
            if (viewRef.get() instanceof Fragment) {
                return ((Fragment) viewRef.get()).isAdded();
            }
            if (viewRef.get() instanceof android.app.Fragment) {
                return ((android.app.Fragment) viewRef.get()).isAdded();
            }
            if (viewRef.get() instanceof View) {
                // View.isAttachedToWindow exists from API 19; older releases go through
                // ViewCompat.
                if (Build.VERSION.SDK_INT >= 19) {
                    return ((View) viewRef.get()).isAttachedToWindow();
                } else {
                    return ViewCompat.isAttachedToWindow((View) viewRef.get());
                }
            }
        }
        return viewAttached;
    }

    /**
     * 在presenter中获取 相应MvpView 或者 继承MvpView 的view接口的类
     */
    public V getMvpView() {
        return viewRef == null ? null : viewRef.get();
    }


    /**
     * 创建presenter使用的 repository
     */
    protected abstract K createRepository();

    /**
     * createRepository 后,在presenter中使用 MvpBaseRepository 或者其他 继承MvpRepository的类
     */
    public K getMvpRepository() {
        // Null before the first attachView and after detachView.
        if (repository == null) {
            throw new IllegalStateException("not  createRepository in Presenter!!!!");
        }
        return repository;
    }

}
