/*
 * Subclasses supply a layout id, a presenter and init(), and onCreate calls them so that init()
 * finds both the inflated views and mPresenter ready. onDestroy detaches before super.onDestroy,
 * so the presenter drops its reference while the activity is still valid.
 */
package com.lanvitor.apps.rhino.features.shortvideo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A short-video screen: its layout, then its presenter, then init(); the presenter lets go of the
 * screen when it is destroyed.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected P mPresenter;

    protected abstract P createPresenter();

    public abstract int getLayoutID();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        mPresenter = createPresenter();
        init();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
