/*
 * Restyles the title bars that the base activity builds. Each overridden enable method first lets
 * the superclass set up its title bar. It then passes the resulting views to the shared
 * FCTitleBarConfig singleton, which applies the configured resources or the host's built-in
 * defaults. Because the styling call comes after the super call, it wins over any colors or sizes
 * the superclass set on the same views.
 */
package com.lanvitor.android.sdk.library.fcbaseviewsupport;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.fcbaseviewsupport.support.FCTitleBarConfig;
import com.lanvitor.fengche.lib.baseview.FCBaseViewActivtiy;

/**
 * Class notes：拓展了FCBaseViewActivity
 * Change the original FCBaseViewActivity 's title color and text size
 * Equivalent to adding a new title according to the actual requirements
 *
 * @see FCBaseViewActivtiy
 */
public abstract class FCBaseViewSupportActivity extends FCBaseViewActivtiy {
    @Override
    public void enableNormalTitle(String title) {
        super.enableNormalTitle(title);
        // The toolbar, back, title and submit fields inherited from the base activity are passed
        // straight through, in the order the config method expects.
        FCTitleBarConfig.getInstance().configNormalTitleBar(mToolbar, mTitleBack, mTitle, mTitleSubmit);
    }

    @Override
    public void enableNormalTitle(String title, int titleSplitLine) {
        super.enableNormalTitle(title, titleSplitLine);
        FCTitleBarConfig.getInstance().configNormalTitleBar(mToolbar, mTitleBack, mTitle, mTitleSubmit);
    }

    @Override
    public void enableSearchBack() {
        super.enableSearchBack();
        // The views are looked up by id in the current layout and cast, so a layout whose views
        // have different types makes these casts throw ClassCastException.
        FCTitleBarConfig.getInstance().configSearchBackTitleBar(mToolbar,
                (TextView) findViewById(R.id.base_toolbar_back_custom), findViewById(R.id.base_toolbar_search),
                (Button) findViewById(R.id.base_toolbar_search_title), (TextView) findViewById(R.id.base_toolbar_submit_custom));
    }

    @Override
    public void enableSearchEdit() {
        super.enableSearchEdit();
        // The view with id base_toolbar_back_custom fills the rightView slot here, so it receives
        // the right-button color and text size rather than the back-button tint.
        FCTitleBarConfig.getInstance().configSearchEditTitleBar(mToolbar,
                findViewById(R.id.base_toolbar_search), (EditText) findViewById(R.id.base_toolbar_search_edit),
                (TextView) findViewById(R.id.base_toolbar_back_custom));
    }
}
