/*
 * Shows and removes the confirm-receipt bar through one shared FloatingBar and tracks in
 * isWindowShow whether the bar counts as shown. showFloatingToast fills the view from the model
 * and shows it. hideFloatingToast removes it and clears the flag, while tempHideFloatingToast only
 * removes it, leaving the flag set so the bar can be shown again later. getConfirmFinishedPush
 * builds the model for the message shown after confirmation.
 */
package com.lanvitor.android.sdk.dingpushlibrary.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvitor.android.sdk.dingpushlibrary.R;
import com.lanvitor.android.sdk.dingpushlibrary.model.ConfirmReceiveModel;
import com.lanvitor.android.sdk.dingpushlibrary.model.DefaultFloatingWindowLP;

/**
 * The confirm-receipt window: a bar at the bottom of the page asking to confirm that a Ding push was
 * received, or saying that it was (no button). isWindowShow stays true while it is only hidden for
 * now.
 */
public class ConfirmReceiveWindow {

    public static boolean isWindowShow = false;
    private static final FloatingBar BAR = new FloatingBar();

    public interface ActionListener {
        void onConfirmReceiveBtnClick();
    }

    public static ConfirmReceiveModel getConfirmFinishedPush() {
        return new ConfirmReceiveModel.Builder().setContent("已确认收到").create();
    }

    public static void showFloatingToast(Context context, ConfirmReceiveModel model) {
        showFloatingToast(context, model, null);
    }

    public static void showFloatingToast(Context context, ConfirmReceiveModel model, final ActionListener listener) {
        // Inflated without a parent, since the bar is given its own layout params when shown.
        View view = LayoutInflater.from(context).inflate(R.layout.dingpush_confirm_window, null);
        ((TextView) view.findViewById(R.id.dingpush_confirm_content)).setText(model.getContent());
        View button = view.findViewById(R.id.dingpush_confirm_btn);
        // Without a listener the button is hidden, so its click handler, which calls the listener,
        // cannot run.
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmReceiveBtnClick();
            }
        });
        BAR.show(context, view, DefaultFloatingWindowLP.injectBottomParamsForLayout(new WindowManager.LayoutParams()));
        isWindowShow = true;
    }

    public static void hideFloatingToast() {
        BAR.remove();
        isWindowShow = false;
    }

    public static void tempHideFloatingToast() {
        BAR.remove();
    }
}
