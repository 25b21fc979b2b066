package com.lanvitor.android.sdk.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.lanvitor.android.sdk.smartrefresh.layout.constant.RefreshState;
import com.lanvitor.android.sdk.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The view shown above the content while it is pulled down and while it refreshes.
 */
public interface RefreshHeader {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    /**
     * @return how long (ms) the layout keeps the header shown before closing it
     */
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    /**
     * @param percent how far it is pulled, 1 at the header's height
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight);
}
