package com.lanvitor.fengche.lib.basemvp;

/**
 * The view of an MVP screen: an activity, a fragment or a view.
 */
public interface MvpView {
}
