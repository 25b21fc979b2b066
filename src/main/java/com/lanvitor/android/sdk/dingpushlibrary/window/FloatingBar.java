/*
 * Keeps at most one view added through WindowManager: show drops the previous bar first, then adds
 * the new view and remembers both the view and the manager, which remove uses later.
 */
package com.lanvitor.android.sdk.dingpushlibrary.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * One floating bar on the screen at a time, in the window manager of the context it was shown with.
 */
class FloatingBar {

    private WindowManager windowManager;
    private View bar;

    void show(Context context, View view, WindowManager.LayoutParams params) {
        // Removal comes before windowManager is reassigned, so an earlier bar is taken off the
        // manager it was added to, even when show is called with another context.
        remove();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        bar = view;
    }

    void remove() {
        if (bar != null) {
            windowManager.removeView(bar);
            bar = null;
        }
    }
}
