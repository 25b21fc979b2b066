/*
 * Callbacks around one view's value: onPreProcess when its transform starts, onFinish with the
 * origin value and its result.
 */
package com.lanvitor.android.utils.transformhelper;

import android.view.View;

/**
 * Told when a value bound to a view starts transforming and when its result is ready.
 */
public interface OnProcessListener<F, T> {
    void onPreProcess(View view, F from);

    void onFinish(View view, F from, T to);
}
