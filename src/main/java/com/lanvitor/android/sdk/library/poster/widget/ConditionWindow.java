/*
 * Makes a dimmed, focusable popup from an inflated layout or a given view. The popup fills the
 * screen by default or drops down under an anchor view. Tapping anywhere on its content, or
 * pressing back, dismisses it.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvitor.android.sdk.library.R;

public class ConditionWindow extends PopupWindow implements android.view.View.OnKeyListener, android.view.View.OnTouchListener {

    public ConditionWindow(Context context, final int conditionLayout) {
        super();
        // With a null root, the layout's own root layout parameters are ignored. The popup's size
        // comes from the setters below.
        View conditionView = LayoutInflater.from(context).inflate(conditionLayout, null);
        configConditionWindow(conditionView);
    }

    public ConditionWindow(View view) {
        super();
        configConditionWindow(view);
    }

    private void configConditionWindow(View view) {
        setContentView(view);
        // Full size by default, which showAsDropDown recomputes on N and later.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A translucent black background dims what lies behind the popup's content.
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        setAnimationStyle(R.style.PopupAnimation);
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // The content must be focusable in touch mode to receive the back key in onKey.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    @Override
    public void showAsDropDown(View view) {
        if (view == null) {
            return;
        }
        // On N and later, the height is set to the space below the anchor. For example, decor
        // 2000, anchor top 300, anchor height 100 and navigation bar 120 give 1480.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // The anchor's context must be an Activity, or this cast throws.
            View parentView = ((Activity) view.getContext()).getWindow().getDecorView();
            final View navigationBarView = parentView.findViewById(android.R.id.navigationBarBackground);
            if (navigationBarView != null) {
                setHeight(parentView.getHeight() - location[1] - view.getHeight() - navigationBarView.getHeight());
            } else {
                setHeight(parentView.getHeight() - location[1] - view.getHeight());
            }
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            super.showAsDropDown(view, 0, 0, 0);
        } else {
            super.showAsDropDown(view);
        }
    }


    /**
     * This must be called before showing, and showAsDropDown on N and later replaces it with the
     * computed height.
     */
    public void setHeightWrapContent() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the content, and only ACTION_UP dismisses.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys, and back while hidden, return false so they pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }
}
