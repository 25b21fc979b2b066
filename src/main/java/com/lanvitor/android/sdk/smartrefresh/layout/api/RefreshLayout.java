package com.lanvitor.android.sdk.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setEnableNestedScroll(boolean enabled);
}
