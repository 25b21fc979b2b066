/*
 * Pairs a PopupWindow with dimming of its activity's window. Showing sets the window alpha to
 * DIM_ALPHA. The dismiss listener installed in the constructor restores full alpha and then passes
 * the dismissal on to the optional OnDimDismissListener. Callers hook dismissal through
 * setOnDimDismissListener, since the popup's own listener is taken.
 */
package com.lanvitor.widgets.dimwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Shows a PopupWindow over its activity and dims the activity window while it is up.
 */
public class DimPopupHelper {

    public interface OnDimDismissListener {
        void onDismiss();
    }

    private static final float DIM_ALPHA = 0.5f;
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private OnDimDismissListener mOnDimDismissListener;

    public DimPopupHelper(Context context, PopupWindow popupWindow) {
        mContext = context;
        mPopupWindow = popupWindow;
        // This replaces any dismiss listener already on the popup; one set on the PopupWindow
        // later would stop the alpha from being restored.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (mOnDimDismissListener != null) {
                    mOnDimDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnDimDismissListener(OnDimDismissListener listener) {
        mOnDimDismissListener = listener;
    }

    public void showPopupAtLocation(int gravity, int x, int y) {
        // An Activity is needed both for the anchor and for dimming. A call made while the popup
        // is already showing is ignored, so it is not shown twice.
        if (!(mContext instanceof Activity) || mPopupWindow.isShowing()) {
            return;
        }
        // The decor view serves only to reach the activity's window; the position comes from
        // gravity, x and y.
        View anchor = ((Activity) mContext).getWindow().getDecorView();
        mPopupWindow.showAtLocation(anchor, gravity, x, y);
        setWindowAlpha(DIM_ALPHA);
    }

    /**
     * Alpha of the whole activity window, from 0 (transparent) to 1 (opaque). Any other context is
     * left unchanged, so a popup built with one never dims.
     */
    private void setWindowAlpha(float alpha) {
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }
}
