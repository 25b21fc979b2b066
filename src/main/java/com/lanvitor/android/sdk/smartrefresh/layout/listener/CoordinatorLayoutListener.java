package com.lanvitor.android.sdk.smartrefresh.layout.listener;

public interface CoordinatorLayoutListener {
    /**
     * @param enableRefresh  the app bar is fully expanded, so a pull may refresh
     * @param enableLoadMore the app bar is fully collapsed
     */
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
