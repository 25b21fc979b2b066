/*
 * Static shortcuts for centred toasts built through ToastUtil factories: one factory inflates a
 * text-only layout, the other a layout with both text and an icon. Each show method asks a factory
 * for a fresh ToastInfo, fills it through chained setters and shows it. The icon variant also
 * posts a dismiss callback to the main looper after a fixed 2000 ms. Resource ids are resolved and
 * layouts inflated with Segment.getContext(), so every call depends on Segment already holding a
 * context.
 */
package com.lanvitor.segment.toast;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.segment.R;
import com.lanvitor.segment.Segment;

public class ToastHelper {

    public interface OnDismissListener {
        void onDismiss();
    }

    private static ToastUtil.Factory<ToastUtil.ToastInfo> defaultFactory;
    private static ToastUtil.Factory<ToastUtil.ToastInfo> iconFactory;

    /**
     * Bound to the main looper so dismiss callbacks run on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    static {
        defaultFactory = new ToastUtil.Factory<ToastUtil.ToastInfo>() {
            @Override
            public ToastUtil.ToastInfo newToastInfo() {
                return new ToastUtil.ToastInfo(this);
            }

            @Override
            public View onCreateView(ToastUtil.ToastInfo toastInfo) {
                // Inflated from Segment's context, not a caller's, and filled with the text held
                // in the ToastInfo.
                View view = LayoutInflater.from(Segment.getContext()).inflate(R.layout.segment_widget_toast, null);
                ((TextView) view.findViewById(R.id.tv_tip)).setText(toastInfo.text());
                return view;
            }
        };

        iconFactory = new ToastUtil.Factory<ToastUtil.ToastInfo>() {
            @Override
            public ToastUtil.ToastInfo newToastInfo() {
                return new ToastUtil.ToastInfo(this);
            }

            @Override
            public View onCreateView(ToastUtil.ToastInfo toastInfo) {
                View view = LayoutInflater.from(Segment.getContext()).inflate(R.layout.segment_widget_toast_with_icon, null);
                ((TextView) view.findViewById(R.id.tv_tip)).setText(toastInfo.text());
                ((ImageView)(view.findViewById(R.id.img))).setImageResource(toastInfo.iconResId());
                return view;
            }
        };
    }

    public static void show(CharSequence text) {
        // Sets no duration, leaving ToastUtil's default in place.
        defaultFactory.newToastInfo().text(text).gravity(Gravity.CENTER, 0).show();
    }

    public static void show(int resId, @DrawableRes int drawableRes, OnDismissListener listener) {
        show(Segment.getContext().getString(resId), drawableRes, listener);
    }

    public static void show(CharSequence text, @DrawableRes int drawableRes, final OnDismissListener listener) {
        iconFactory.newToastInfo().text(text).iconResId(drawableRes).gravity(Gravity.CENTER, 0).show();

        // The callback is posted even without a listener and checks for null when it runs; its
        // 2000 ms delay is fixed and does not follow the toast's own duration.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }, 2000);
    }

    public static void show(int resId) {
        show(Segment.getContext().getString(resId));
    }

    public static void showLong(CharSequence text) {
        // Same as show but passes 3500 to duration for a longer display.
        defaultFactory.newToastInfo().text(text).gravity(Gravity.CENTER, 0).duration(3500).show();
    }

    public static void showLong(int resId) {
        showLong(Segment.getContext().getString(resId));
    }

    public static void hideToast() {
    }
}
