package com.lanvitor.android.sdk.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
