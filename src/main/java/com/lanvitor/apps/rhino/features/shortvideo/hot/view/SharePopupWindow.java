/*
 * Wraps a full-width popup anchored at the bottom of the window, with "friends", "download" and
 * "cancel" entries. The popup and its views are built once in the constructor. Friends and
 * download clicks are forwarded to the OnShareClick set by the caller, and only cancel closes the
 * popup itself. clear() drops the popup, after which the show and query methods do nothing.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.zeus.Zeus;
import com.lanvitor.apps.rhino.R;

public class SharePopupWindow {
    public interface OnShareClick {
        void onFriendsClick();

        void onDownloadClick();
    }

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private LinearLayout friendsLayout;
    private LinearLayout downloadLayout;
    private TextView cancelText;
    /**
     * Read at click time, so it can be set before or after the popup is shown.
     */
    private OnShareClick shareClickListener;

    public SharePopupWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.lib_view_share_popup, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        friendsLayout = contentView.findViewById(R.id.ll_we_chat_friends);
        downloadLayout = contentView.findViewById(R.id.ll_share_download);
        cancelText = contentView.findViewById(R.id.tv_share_cancel);
        popupWindow.setAnimationStyle(R.style.lib_share_pop);
        // Together with the background drawable set below, these let a touch outside the popup
        // close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        bindListeners();
    }

    private void bindListeners() {
        friendsLayout.setOnClickListener(Zeus.newEventDelegate(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setOnShareClick is called, and this handler does not
                // close the popup.
                if (shareClickListener != null) {
                    shareClickListener.onFriendsClick();
                }
            }
        }));

        downloadLayout.setOnClickListener(Zeus.newEventDelegate(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onDownloadClick();
                }
            }
        }));

        cancelText.setOnClickListener(Zeus.newEventDelegate(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.shareClickListener = onShareClick;
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Offsets of 0 place it flush with the bottom edge of the window that holds rootView.
     */
    public void showAtLocation(View rootView) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The popup is created only in the constructor, so after clear() this instance can no longer
     * be shown; isShowing reports false and show/dismiss are no-ops.
     */
    public void clear() {
        context = null;
        if (contentView != null) {
            contentView = null;
        }
        if (popupWindow != null) {
            popupWindow = null;
        }
    }
}
