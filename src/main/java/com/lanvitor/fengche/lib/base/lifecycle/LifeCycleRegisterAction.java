/*
 * Adds and removes activity and fragment proxies through overloads chosen by the argument's static
 * type; returning the proxy lets a caller register it and keep the reference in one expression.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

/**
 * Registers lifecycle proxies; register returns the proxy it took.
 */
public interface LifeCycleRegisterAction {
    ActivityLifeCycleProxy registerProxy(ActivityLifeCycleProxy proxy);

    void unregisterProxy(ActivityLifeCycleProxy proxy);

    FragmentLifeCycleProxy registerProxy(FragmentLifeCycleProxy proxy);

    void unregisterProxy(FragmentLifeCycleProxy proxy);
}
