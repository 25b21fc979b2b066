/*
 * Keeps one process-wide list of activity lifecycle listeners and passes each activity callback on
 * to them in registration order. The same singleton is returned as a LifeCycleRegisterAction for
 * adding and removing listeners, and as an ActivityLifeCycleProxy for forwarding events. Both
 * sides therefore share one list.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;

public class ActivityLifeIMP implements ActivityLifeCycleProxy, LifeCycleRegisterAction {

    private static final ActivityLifeIMP instance = new ActivityLifeIMP();

    /**
     * This is a plain ArrayList, so duplicates are kept and a proxy registered twice gets every
     * event twice. Adding or removing an entry while one of the loops below is iterating throws
     * ConcurrentModificationException.
     */
    private ArrayList<ActivityLifeCycleProxy> proxies = new ArrayList<>();

    private ActivityLifeIMP() {
    }

    public static LifeCycleRegisterAction getReInstance() {
        return instance;
    }

    public static ActivityLifeCycleProxy getProxyInstance() {
        return instance;
    }

    @Override
    public ActivityLifeCycleProxy registerProxy(ActivityLifeCycleProxy proxy) {
        proxies.add(proxy);
        return proxy;
    }

    @Override
    public void unregisterProxy(ActivityLifeCycleProxy proxy) {
        // Removes only the first matching entry, compared with equals.
        proxies.remove(proxy);
    }

    @Override
    public void onCreate(Activity context) {
        if (proxies.isEmpty()) return;
        for (ActivityLifeCycleProxy proxy : proxies) {
            proxy.onCreate(context);
        }
    }

    @Override
    public void onResume(Activity context) {
        if (proxies.isEmpty()) return;
        for (ActivityLifeCycleProxy proxy : proxies) {
            proxy.onResume(context);
        }
    }

    @Override
    public void onPause(Activity context) {
        if (proxies.isEmpty()) return;
        for (ActivityLifeCycleProxy proxy : proxies) {
            proxy.onPause(context);
        }
    }

    @Override
    public void onStart(Activity context) {
        if (proxies.isEmpty()) return;
        for (ActivityLifeCycleProxy proxy : proxies) {
            proxy.onStart(context);
        }
    }

    @Override
    public void onStop(Activity context) {
        if (proxies.isEmpty()) return;
        for (ActivityLifeCycleProxy proxy : proxies) {
            proxy.onStop(context);
        }
    }

    @Override
    public void onDestroy(Activity context) {
        if (proxies.isEmpty()) return;
        for (ActivityLifeCycleProxy proxy : proxies) {
            proxy.onDestroy(context);
        }
    }

    @Override
    public boolean dispatchTouchEvent(Activity context, MotionEvent ev) {
        // The return value of each proxy is ignored, and the result is false whether or not any
        // proxy is registered.
        if (proxies.isEmpty()) return false;
        for (ActivityLifeCycleProxy proxy : proxies) {
            proxy.dispatchTouchEvent(context, ev);
        }
        return false;
    }

    @Override
    public FragmentLifeCycleProxy registerProxy(FragmentLifeCycleProxy proxy) {
        // Fragment proxies are not kept here; the call returns null and stores nothing.
        return null;
    }

    @Override
    public void unregisterProxy(FragmentLifeCycleProxy proxy) {

    }
}
