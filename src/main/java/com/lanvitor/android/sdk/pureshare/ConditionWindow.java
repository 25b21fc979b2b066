/*
 * Shows an inflated layout in a full-screen, focusable popup with a tinted background, and
 * dismisses it on the back key or when a touch is released on its content. From Android N onward,
 * showAsDropDown resizes the popup to fill the space between the anchor's bottom edge and the
 * bottom of the window.
 */
package com.lanvitor.android.sdk.pureshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ConditionWindow extends PopupWindow implements View.OnKeyListener, View.OnTouchListener {

    private   View mPopView;

    public ConditionWindow(Context context, int layout) {
        mPopView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(mPopView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        setAnimationStyle(R.style.PopupAnimation);

        // The listeners go on the content view, so key and touch events reach onKey and onTouch.
        // The view must be focusable in touch mode to receive the back key.
        mPopView.setOnTouchListener(this);
        mPopView.setOnKeyListener(this);
        mPopView.setFocusable(true);
        mPopView.setFocusableInTouchMode(true);

    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 高度取锚点下方到窗口底部的剩余空间
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int xoff = 0;
            // The height left below the anchor: for example, a decor height of 1920 with the
            // anchor's top at 200 and an anchor height of 100 gives 1620. The anchor's context
            // must be an Activity.
            int yoff = ((Activity) anchor.getContext()).getWindow().getDecorView().getHeight() - location[1] - anchor.getHeight();
            setHeight(yoff);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // No horizontal or vertical offset and a gravity of 0.
            super.showAsDropDown(anchor, xoff, 0, 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }

    /**
     * Undoes the MATCH_PARENT height set in the constructor. On N and later, showAsDropDown sets
     * the height again, which overrides this.
     */
    public void setHeightWrapContent() {
        super.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch release that reaches the content view dismisses the popup. Returning true
        // consumes every event that reaches this listener.
        if ( event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
