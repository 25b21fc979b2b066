/*
 * Base activity of the chat screens. It mirrors the activity title into a TextView of the layout
 * and shows or dismisses a loading view through the router. It also shows or hides the soft
 * keyboard for the focused view.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.util.ProtocolUitls;

/**
 * The chat screens' activity: a title in its own layout (setTitllView), the app's loading view (route
 * wirelessLoading) and the soft keyboard.
 */
public abstract class UI extends AppCompatActivity {

    private TextView titleView;

    /** The view of the layout that shows the activity's title. */
    protected void setTitllView(int titleViewId) {
        // Needs the layout to be set first, since the view is looked up in it; the current title
        // is copied at once.
        titleView = findViewById(titleViewId);
        titleView.setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Runs on every title change; until setTitllView has run the view is null and nothing is
        // mirrored.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showLoading() {
        // A failing route is only printed, so the screen goes on without a loading view.
        try {
            Router.parse(ProtocolUitls.getLoadingProtocol("加载中...")).call(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            Router.parse(ProtocolUitls.getDismisLoadingProtocol()).call(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the keyboard for the focused view, or hides it. */
    public void showKeyboard(boolean show) {
        View view = getCurrentFocus();
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, or no input service, nothing happens.
        if (view == null || input == null) {
            return;
        }
        if (show) {
            input.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
