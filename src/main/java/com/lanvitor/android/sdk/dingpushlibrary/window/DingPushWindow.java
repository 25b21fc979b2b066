/*
 * Builds the Ding message view from a model and shows it with top-of-screen params through its own
 * FloatingBar, separate from the confirm bar. isWindowShow is set by showFloatingToast and cleared
 * only by hideFloatingToast, so callers can tell a window that is merely off screen from one that
 * is done. Both buttons report to the listener given at show time, which decides what happens
 * next.
 */
package com.lanvitor.android.sdk.dingpushlibrary.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.dingpushlibrary.R;
import com.lanvitor.android.sdk.dingpushlibrary.model.DefaultFloatingWindowLP;
import com.lanvitor.android.sdk.dingpushlibrary.model.DingPushMessageModel;

/**
 * The Ding window: a bar over the top of the screen with the message's icon, title and content, and
 * the buttons "later" and "view now". isWindowShow stays true while the window is only hidden for
 * now (app in the background) or its message waits for an allowed page.
 */
public class DingPushWindow {

    public static boolean isWindowShow = false;
    private static final FloatingBar BAR = new FloatingBar();

    public interface ActionListener {
        void onLaterCheckBtnClick();

        void onNowCheckBtnClick();
    }

    public static void showFloatingToast(Context context, DingPushMessageModel model, final ActionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dingpush_window, null);
        view.setBackgroundColor(model.getBackgroundColor());
        // The icon is used only when the model holds a number, taken as a drawable resource id;
        // any other value leaves the layout's own image.
        if (model.getIcon() instanceof Number) {
            ((ImageView) view.findViewById(R.id.dingpush_icon)).setImageResource(((Number) model.getIcon()).intValue());
        }
        ((TextView) view.findViewById(R.id.dingpush_title)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.dingpush_content)).setText(model.getContent());
        // The buttons only report the click; removing the window is up to the listener, for
        // example through hideFloatingToast or tempHideFloatingToast.
        view.findViewById(R.id.dingpush_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLaterCheckBtnClick();
            }
        });
        view.findViewById(R.id.dingpush_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNowCheckBtnClick();
            }
        });
        BAR.show(context, view, DefaultFloatingWindowLP.injectParamsForLayout(new WindowManager.LayoutParams()));
        isWindowShow = true;
    }

    public static void hideFloatingToast() {
        BAR.remove();
        isWindowShow = false;
    }

    /**
     * Takes the window off the screen and keeps it due, for the next page that may show it.
     */
    public static void tempHideFloatingToast() {
        BAR.remove();
    }
}
