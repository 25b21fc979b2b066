/*
 * Shows toasts from any thread by running the Toast work through runOnMain: directly on the main
 * thread, otherwise posted to its Handler. show makes a plain short text toast on the context
 * given to init. A ToastInfo collects text, icon, placement and duration, and its show asks its
 * Factory for the view and sizes the toast from the duration.
 */
package com.lanvitor.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts from any thread: plain text ones, or ones whose view a {@link Factory} builds.
 * {@link #init} must have been given the application context.
 */
public final class ToastUtil {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread created
     * the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;

    private ToastUtil() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(final CharSequence text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the toast is shown at once, keeping call order; from other threads it
        // is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** Makes the toast records and their views. */
    public interface Factory<T extends ToastInfo> {
        T newToastInfo();

        View onCreateView(T toastInfo);
    }

    /** One toast: text, icon, placement and duration (ms), shown with the view of its factory. */
    public static class ToastInfo {
        /**
         * Builds this record's view in show; the raw type is why show suppresses the unchecked
         * warning.
         */
        private final Factory factory;
        private CharSequence text;
        private int iconResId;
        private int gravity;
        private int yOffset;
        /**
         * Milliseconds. Only the comparison with 2000 in show uses it, so any value above 2000
         * gives the long toast.
         */
        private int duration = 2000;

        public ToastInfo(Factory factory) {
            this.factory = factory;
        }

        public ToastInfo text(CharSequence text) {
            this.text = text;
            return this;
        }

        public CharSequence text() {
            return text;
        }

        public ToastInfo iconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public int iconResId() {
            return iconResId;
        }

        public ToastInfo gravity(int gravity, int yOffset) {
            this.gravity = gravity;
            this.yOffset = yOffset;
            return this;
        }

        /** Longer than the short toast's 2000 ms shows the long one. */
        public ToastInfo duration(int millis) {
            this.duration = millis;
            return this;
        }

        @SuppressWarnings("unchecked")
        public void show() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The view comes from the factory, and the toast uses the view's own context.
                    View view = factory.onCreateView(ToastInfo.this);
                    Toast toast = new Toast(view.getContext());
                    toast.setView(view);
                    // Gravity 0 means unset, so the toast keeps its default position and yOffset
                    // is ignored.
                    if (gravity != 0) {
                        toast.setGravity(gravity, 0, yOffset);
                    }
                    // Example: 2000 stays short and 2001 becomes long.
                    toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }
}
