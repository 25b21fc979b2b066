/*
 * A centred toast built from an inflated layout with a title line and a tip line, plus an optional
 * callback run after the toast's expected display time. The Builder collects values and create()
 * passes every one of them to the setters; show() hides the tip line when its text is empty, shows
 * the toast and schedules the callback. The callback is timed by a main-looper handler using the
 * millisecond duration chosen in setDuration, not by the toast itself.
 */
package com.lanvitor.segment.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.segment.R;

/**
 * A AlertToast has a top displayed title and an optional bottom tip. The default
 * duration is {@code Toast.LENGTH_SHORT}.
 */
public class AlertToast {

    private TextView titleView;
    private TextView tipView;
    private Toast toast;
    /**
     * Delay in milliseconds for the dismiss callback; it stays 0 until setDuration runs, and the
     * Builder always calls setDuration.
     */
    private int duration;
    private OnDismissListener dismissListener;
    /**
     * Bound to the main looper, so the dismiss callback runs on the UI thread whichever thread
     * called show.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlertToast(Context context) {
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);

        View toastView = LayoutInflater.from(context).inflate(R.layout.segment_toast_alert, null);
        titleView = (TextView) toastView.findViewById(R.id.tv_title);
        tipView = (TextView) toastView.findViewById(R.id.tv_tip);
        toast.setView(toastView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTip(CharSequence tip) {
        tipView.setText(tip);
    }

    public void setDuration(int duration) {
        // Maps the toast constants to delays: LENGTH_LONG gives 3500 ms and LENGTH_SHORT 2000 ms.
        // Any other value, such as 5000, falls back to a short toast and 2000 ms; a Builder with
        // no duration passes 0, which equals LENGTH_SHORT.
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            toast.setDuration(duration);
            this.duration = duration == Toast.LENGTH_SHORT ? 2000: 3500;
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            this.duration = 2000;
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        // Checked at show time, so a tip set or cleared after create still decides whether the tip
        // line appears.
        if (TextUtils.isEmpty(tipView.getText())) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
        toast.show();

        // A callback is posted only if a listener is set when show runs; each show call posts its
        // own callback.
        if (dismissListener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissListener.onDismiss();
                }
            }, duration);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public static class Builder {

        private CharSequence title;
        private CharSequence tip;
        private int duration;
        private Context context;
        private OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(@StringRes int titleResId) {
            return setTitle(context.getString(titleResId));
        }

        public Builder setTip(CharSequence tip) {
            this.tip = tip;
            return this;
        }

        public Builder setTip(@StringRes int tipResId) {
            return setTip(context.getString(tipResId));
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Unset Builder fields are passed as they are: a null tip leaves the tip text empty, so
         * show hides the tip line.
         */
        public AlertToast create() {
            AlertToast toast = new AlertToast(context);
            toast.setTitle(title);
            toast.setTip(tip);
            toast.setDuration(duration);
            toast.setOnDismissListener(dismissListener);
            return toast;
        }

        /**
         * Builds and shows in one step and returns the toast so the caller can still change it.
         */
        public AlertToast show() {
            AlertToast toast = create();
            toast.show();
            return toast;
        }
    }
}
