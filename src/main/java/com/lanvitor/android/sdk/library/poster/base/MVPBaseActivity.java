/*
 * Ties an MVP presenter to the base screen: the presenter is made and attached first in onCreate
 * and detached first in onDestroy.
 */
package com.lanvitor.android.sdk.library.poster.base;

import android.os.Bundle;

import com.lanvitor.android.sdk.library.fcbaseviewsupport.FCBaseViewSupportActivity;

/**
 * A screen with a presenter: the presenter that createPresenter makes is attached to this screen
 * before it is created and detached (its requests cancelled) when it is destroyed.
 */
public abstract class MVPBaseActivity<V, T extends MVPBasePresenter<V>> extends FCBaseViewSupportActivity {

    protected T mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // A null from createPresenter fails here. Attaching before super.onCreate means the
        // presenter is ready for whatever that call does.
        mPresenter = createPresenter();
        // Unchecked cast: the subclass has to implement V itself, because a mismatch is not caught
        // at this point.
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    protected abstract T createPresenter();
}
