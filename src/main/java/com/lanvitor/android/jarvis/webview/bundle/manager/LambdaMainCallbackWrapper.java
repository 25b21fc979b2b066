/*
 * Decorates a LambdaCallback so that every result is posted through a main-looper Handler. The
 * wrapped callback then runs later on the main thread, even if onCallback was already called on
 * that thread.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager;

import android.os.Handler;
import android.os.Looper;

public class LambdaMainCallbackWrapper<T> implements LambdaCallback<T> {
    private LambdaCallback<T> callback;
    private Handler handler;

    public LambdaMainCallbackWrapper(LambdaCallback<T> callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCallback(final T t) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(t);
            }
        });
    }
}
