/*
 * Works out whether a fragment is really visible from lifecycle events; its methods match the
 * fragment callbacks they are named after. supportVisible is the tracked state, and dispatch acts
 * only when it flips. dispatch runs lazy init before the first visible report and calls the
 * fragment before the global SupportLifecycleCallbacks. It then pushes the same change to shown
 * child SupportFragments. invisibleWhenLeave records, across pause and saved state, that the
 * fragment was already invisible when it left, so resuming does not report it visible.
 */
package com.lanvitor.android.supportfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Tracks whether a {@link SupportFragment} is really visible to the user (resumed, not hidden,
 * visible hint set, parent visible) and calls onLazyInitView once on the first visibility, then
 * onSupportVisible / onSupportInvisible on every change, on the fragment and on the registered
 * {@link SupportLifecycleCallbacks}. Visible child fragments follow their parent.
 */
class VisibleDelegate {
    private static final String STATE_INVISIBLE_WHEN_LEAVE = "supportfragment_invisible_when_leave";

    private final SupportFragment fragment;
    private boolean supportVisible;
    private boolean firstVisible = true;
    /**
     * Set when the fragment was not visible as it paused; while it is true, onActivityCreated and
     * onResume never report it visible.
     */
    private boolean invisibleWhenLeave;
    /**
     * Held from onCreate only to hand to onLazyInitView; it is null for a fresh fragment.
     */
    private Bundle savedInstanceState;

    VisibleDelegate(SupportFragment fragment) {
        this.fragment = fragment;
    }

    boolean isSupportVisible() {
        return supportVisible;
    }

    void onCreate(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            invisibleWhenLeave = savedInstanceState.getBoolean(STATE_INVISIBLE_WHEN_LEAVE);
        }
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_INVISIBLE_WHEN_LEAVE, invisibleWhenLeave);
    }

    void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // While firstVisible is true, onResume does nothing, so the first visible report of a new
        // view comes from here or from a hidden, hint or parent change.
        if (!invisibleWhenLeave && isShownToUser() && isParentVisible()) {
            dispatch(true);
        }
    }

    void onResume() {
        if (!firstVisible && !supportVisible && !invisibleWhenLeave && isShownToUser()
                && isParentVisible()) {
            dispatch(true);
        }
    }

    void onPause() {
        // A hidden or hint-false fragment is already reported invisible, so it is only marked as
        // having left invisible.
        if (supportVisible && isShownToUser()) {
            invisibleWhenLeave = false;
            dispatch(false);
        } else {
            invisibleWhenLeave = true;
        }
    }

    void onHiddenChanged(boolean hidden) {
        if (fragment.isResumed()) {
            // Only while resumed; a change made before resume is picked up by onActivityCreated or
            // onResume.
            dispatch(!hidden && fragment.getUserVisibleHint() && isParentVisible());
        }
    }

    void setUserVisibleHint(boolean isVisibleToUser) {
        if (fragment.isResumed() && !fragment.isHidden()) {
            dispatch(isVisibleToUser && isParentVisible());
        }
    }

    void onDestroyView() {
        firstVisible = true;
        // firstVisible is reset so a recreated view gets onLazyInitView again.
        supportVisible = false;
    }

    private boolean isShownToUser() {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    private boolean isParentVisible() {
        Fragment parent = fragment.getParentFragment();
        // A SupportFragment parent counts by its tracked visibility, and any other parent by
        // Fragment.isVisible.
        return parent == null || (parent instanceof SupportFragment
                ? ((SupportFragment) parent).isSupportVisible() : parent.isVisible());
    }

    private void dispatch(boolean visible) {
        // A repeated report of the same state is dropped, so each callback fires once per change.
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        List<SupportLifecycleCallbacks> callbacks = SupportLifecycleDelegate.callbacks();
        if (visible) {
            // Lazy init runs once per view, just before the first onSupportVisible.
            if (firstVisible) {
                firstVisible = false;
                fragment.onLazyInitView(savedInstanceState);
                for (SupportLifecycleCallbacks c : callbacks) {
                    c.onLazyInitView(fragment, savedInstanceState);
                }
            }
            fragment.onSupportVisible();
            for (SupportLifecycleCallbacks c : callbacks) {
                c.onSupportVisible(fragment);
            }
        } else {
            fragment.onSupportInvisible();
            for (SupportLifecycleCallbacks c : callbacks) {
                c.onSupportInvisible(fragment);
            }
        }
        // Children are asked only while the fragment is added. Hidden or hint-false children are
        // skipped, and each child's own dispatch drops a report it already matches.
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && !child.isHidden() && child.getUserVisibleHint()) {
                    ((SupportFragment) child).getVisibleDelegate().dispatch(visible);
                }
            }
        }
    }
}
