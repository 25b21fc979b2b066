/*
 * Links a refresh layout to a CoordinatorLayout content view. When the content is a
 * CoordinatorLayout, it turns off nested scrolling on the refresh layout. It then attaches an
 * offset listener to each AppBarLayout child, and that listener forwards the app bar's state to
 * the given listener.
 */
package com.lanvitor.android.sdk.smartrefresh.layout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshKernel;
import com.lanvitor.android.sdk.smartrefresh.layout.listener.CoordinatorLayoutListener;

public class DesignUtil {

    public static void checkCoordinatorLayout(View content, final RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        try {
            if (content instanceof CoordinatorLayout) {
                // Nested scrolling is switched off before any app bar is found, so this happens
                // even when the coordinator has no AppBarLayout child.
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup group = (ViewGroup) content;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View view = group.getChildAt(i);
                    // For example, offset 0 reports expanded, and offset -200 with a total scroll
                    // range of 200 reports collapsed. When there are several app bars, each one
                    // reports on its own.
                    if (view instanceof AppBarLayout) {
                        // reports whether the app bar is fully expanded and whether it is fully collapsed
                        ((AppBarLayout) view).addOnOffsetChangedListener(
                                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> listener.onCoordinatorUpdate(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0));
                    }
                }
            }
        } catch (Throwable t) {
            // Any Throwable is only printed. The caller gets no signal, and settings already
            // applied stay in place.
            t.printStackTrace();
        }
    }

}
