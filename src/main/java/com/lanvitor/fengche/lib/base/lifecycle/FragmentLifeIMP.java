/*
 * A process-wide singleton that holds fragment lifecycle listeners and forwards each fragment
 * callback to every one of them in registration order. Callers add listeners through getReInstance
 * and fire events through getProxyInstance. Both return the same object, so they share one list.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentLifeIMP implements FragmentLifeCycleProxy,LifeCycleRegisterAction {

    private static final FragmentLifeIMP instance = new FragmentLifeIMP();


    /**
     * Duplicates are allowed and each copy is called. Registering or unregistering from inside a
     * callback breaks the running for-each loop with ConcurrentModificationException.
     */
    private ArrayList<FragmentLifeCycleProxy> proxies = new ArrayList<>();


    private FragmentLifeIMP() {
    }

    public static LifeCycleRegisterAction getReInstance() {
        return instance;
    }

    public static FragmentLifeCycleProxy getProxyInstance() {
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        // No empty check is needed: with no listeners the loop simply does nothing.
        for (FragmentLifeCycleProxy proxy : proxies) {
            proxy.onAttach(context);
        }
    }

    @Override
    public void onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        for (FragmentLifeCycleProxy proxy : proxies) {
            proxy.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * From onStart on, the callbacks carry no fragment or context, so a listener cannot tell from
     * the call alone which fragment it came from.
     */
    @Override
    public void onStart() {
        for (FragmentLifeCycleProxy proxy : proxies) {
            proxy.onStart();
        }
    }

    @Override
    public void onResume() {
        for (FragmentLifeCycleProxy proxy : proxies) {
            proxy.onResume();
        }
    }

    @Override
    public void onPause() {
        for (FragmentLifeCycleProxy proxy : proxies) {
            proxy.onPause();
        }
    }

    @Override
    public void onStop() {
        for (FragmentLifeCycleProxy proxy : proxies) {
            proxy.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        for (FragmentLifeCycleProxy proxy : proxies) {
            proxy.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        for (FragmentLifeCycleProxy proxy : proxies) {
            proxy.onDestroy();
        }
    }

    @Override
    public FragmentLifeCycleProxy registerProxy(FragmentLifeCycleProxy proxy) {
        proxies.add(proxy);
        return proxy;
    }

    @Override
    public void unregisterProxy(FragmentLifeCycleProxy proxy) {
        proxies.remove(proxy);
    }

    @Override
    public ActivityLifeCycleProxy registerProxy(ActivityLifeCycleProxy proxy) {
        // Activity proxies are not kept here; the call returns null.
        return null;
    }

    @Override
    public void unregisterProxy(ActivityLifeCycleProxy proxy) {

    }
}
