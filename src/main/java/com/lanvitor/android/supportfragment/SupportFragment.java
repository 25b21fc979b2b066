/*
 * Fragment base class that passes each lifecycle event it overrides (create, activity created,
 * resume, pause, hidden change, user-visible hint, view destruction, state saving) to one lazily
 * created VisibleDelegate, always after the superclass call. Visibility is read back through
 * isSupportVisible. The hooks onLazyInitView, onSupportVisible and onSupportInvisible are empty
 * here for subclasses to override.
 */
package com.lanvitor.android.supportfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Fragment that forwards its lifecycle to a {@link VisibleDelegate} to track visibility.
 */
public class SupportFragment extends Fragment {

    /**
     * Host activity cached in onAttach; null before the first attach.
     */
    protected Activity _mActivity;

    private VisibleDelegate mVisibleDelegate;

    /**
     * Final so subclasses cannot change the answer; it comes only from the delegate's state.
     */
    public final boolean isSupportVisible() {
        return getVisibleDelegate().isSupportVisible();//是否处于fragment visible lifecycle
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            _mActivity = (Activity) context;
        } else {
            // When the attach context is not an Activity, the fragment's own getActivity() is used
            // instead.
            _mActivity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getVisibleDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getVisibleDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getVisibleDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getVisibleDelegate().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getVisibleDelegate().onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getVisibleDelegate().onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getVisibleDelegate().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getVisibleDelegate().onDestroyView();
    }

    /**
     * Created on first use, by whichever lifecycle call or isSupportVisible comes first, so every
     * later event and query reaches the same delegate instance.
     */
    VisibleDelegate getVisibleDelegate() {
        if (mVisibleDelegate == null) {
            mVisibleDelegate = new VisibleDelegate(this);
        }
        return mVisibleDelegate;
    }

    /**
     * Lazy initial
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Fragment visibility change listener.
     */
    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

}
