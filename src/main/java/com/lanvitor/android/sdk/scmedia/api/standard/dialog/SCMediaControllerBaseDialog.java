/*
 * Shows an inflated layout inside a host container as an in-view dialog instead of a separate
 * window. setContentView must run before the other methods, which all use the inflated view.
 * Showing adds the view and makes the container visible, and dismissing removes the view and hides
 * the whole container.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SCMediaControllerBaseDialog {
    private View mShowView;
    private ViewGroup mContainer;
    private Context mContext;

    public SCMediaControllerBaseDialog(@NonNull Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
    }

    public void setContentView(int layoutResID) {
        // With attachToRoot false the container supplies layout params, but the view is attached
        // only when show() is called.
        mShowView = LayoutInflater.from(mContext).inflate(layoutResID, mContainer, false);
    }

    public <T extends View> T findViewById(int id) {
        return mShowView.findViewById(id);
    }

    public synchronized void show() {
        if (!isShowing()) {
            mContainer.addView(mShowView);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    public synchronized void dismiss() {
        mContainer.removeView(mShowView);
        mContainer.setVisibility(View.GONE);
    }

    public synchronized boolean isShowing() {
        return mContainer.indexOfChild(mShowView) >= 0;
    }
}
