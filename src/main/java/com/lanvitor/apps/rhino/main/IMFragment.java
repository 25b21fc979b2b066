/*
 * Hosts the chat message list inside its own inflated fragment_im layout. On first creation it
 * adds a MessageListFragment to R.id.container through the child fragment manager, so the list's
 * lifecycle follows this fragment's.
 */
package com.lanvitor.apps.rhino.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment.MessageListFragment;
import com.lanvitor.apps.rhino.R;

/**
 * im fragment: provide chat message list
 */
public class IMFragment extends Fragment {

    public static IMFragment newInstance() {
        return new IMFragment();
    }

    public IMFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore the child fragment manager brings back the child it already holds, so adding
        // another here would stack a second message list in the container.
        if (savedInstanceState != null) {
            return;
        }
        // fragment manager
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container, new MessageListFragment());
        // The commit runs later rather than at once, and unlike commit() it does not throw if the
        // state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im, container, false);
        prepareView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void prepareView() {
    }

}
