/*
 * A template for chat activities. onCreate sets the subclass's layout, lets the subclass set up
 * the toolbar, and then puts the subclass's MessageFragment into the container view that the
 * fragment names, which must exist in that layout.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity;

import android.os.Bundle;

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment.MessageFragment;
import com.lanvitor.android.sdk.chat.ui.uikit.common.activity.UI;

/**
 * A chat screen: its layout and title bar from the subclass, and the chat (MessageFragment) in the
 * fragment's container. Back first closes the chat's input panels (MessageFragment.onBackPressed).
 */
public abstract class BaseMessageActivity extends UI {

    private MessageFragment messageFragment;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        messageFragment = fragment();
        // commitAllowingStateLoss doesn't throw if the state was already saved; on re-creation,
        // the new fragment replaces the restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // A false from the fragment keeps the screen open; true, or no fragment yet, goes on to
        // the default back handling.
        if (messageFragment == null || messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
