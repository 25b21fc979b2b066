/*
 * Shows a full-width popup just below an anchor view and closes it on the back key. Placement
 * depends on the API level: before N it is a normal drop-down, on N it is shown at the anchor's
 * bottom edge, and above N its height is also set to the visible screen area below the anchor and
 * kept current on root layout changes. toggle, hide and isShow track the open state in their own
 * flag.
 */
package com.lanvitor.android.jarvis.webview.navigation.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.lanvitor.android.jarvis.webview.navigation.util.StatusBarUtil;

public class SelectPopWindow extends PopupWindow implements View.OnKeyListener {
    private boolean isShow = false;

    public SelectPopWindow(View view) {
        super();
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        // Back key presses on the content view reach onKey, which closes the popup.
        view.setOnKeyListener(this);
        view.setFocusable(false);
        view.setFocusableInTouchMode(true);
    }

    @Override
    public void showAsDropDown(final View anchor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // Placed at x 0 and the anchor's bottom edge on screen instead of relative to the
            // anchor.
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            final int x = location[0];
            final int y = location[1] + anchor.getHeight();
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            final int x = location[0];
            final int y = location[1] + anchor.getHeight();
            Rect rect = new Rect();
            anchor.getRootView().getWindowVisibleDisplayFrame(rect);
            // Height spans from the anchor's bottom to the end of the visible frame, with the
            // status bar height added back; a frame of 72..1920, status bar 72 and y 300 give
            // 1620.
            this.setHeight(
                    rect.bottom - rect.top
                            + StatusBarUtil.getStatusBarHeight(anchor.getContext())
                            - y
            );
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
            // Each global layout of the root recomputes the height, so the popup follows changes
            // to the visible frame; a new listener is added on every show.
            anchor.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    final Rect rect = new Rect();
                    anchor.getRootView().getWindowVisibleDisplayFrame(rect);
                    int newHeight = rect.bottom - rect.top
                            + StatusBarUtil.getStatusBarHeight(anchor.getContext());
                    SelectPopWindow.this.setHeight(newHeight - y);
                    // Keeps y fixed and takes the visible frame's width.
                    SelectPopWindow.this.update(0,y,rect.right - rect.left, newHeight - y);
                }
            });
        } else {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes back only while showing; other keys pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            hide();
            return true;
        }
        return false;
    }

    /**
     * isShow is toggled separately from isShowing: a tap on the title first dismisses the popup as
     * an outside touch, and the toggle then leaves it closed. The back key clears it through hide.
     */
    public void toggle(View anchor) {
        isShow = !isShow;
        if (isShow) {
            showAsDropDown(anchor);
        } else {
            this.dismiss();
        }
    }

    /**
     * Clears isShow as well, so the next toggle opens the popup rather than closing it.
     */
    public void hide() {
        this.dismiss();
        isShow = false;
    }

    /**
     * Returns the flag kept by toggle and hide, not the window's isShowing state.
     */
    public boolean isShow() {
        return isShow;
    }
}
