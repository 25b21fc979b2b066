/*
 * Keeps the id of the view the fragment is placed in; it is 0 until setContainerId is called.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment of a chat screen that knows the view it goes in (BaseMessageActivity adds it there).
 */
public abstract class TFragment extends Fragment {

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
