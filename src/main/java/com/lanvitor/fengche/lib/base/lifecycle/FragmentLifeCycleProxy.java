/*
 * Mirrors the Fragment lifecycle from onAttach to onDestroy; unlike the activity proxy these
 * callbacks are not given the fragment, only onAttach's Context and onCreateView's inflater,
 * container and saved state, the last two possibly null.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Receives the lifecycle callbacks of every FCBaseFragment.
 */
public interface FragmentLifeCycleProxy {
    void onAttach(Context context);

    void onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
