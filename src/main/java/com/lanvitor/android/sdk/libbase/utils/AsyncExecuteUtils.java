/*
 * Runs a Runnable on the IOTBase thread pool and reports the outcome through an
 * AsyncCallback<String>. asyncExecute turns any Exception from the runnable into code -1 with its
 * message. invokeCallback then either calls the callback at once or posts the call to the main
 * Handler.
 */
package com.lanvitor.android.sdk.libbase.utils;

import android.os.Looper;
import android.os.Message;

import com.lanvitor.android.sdk.libbase.IOTBase;
import com.lanvitor.android.sdk.libbase.bean.BaseErrorCode;
import com.lanvitor.android.sdk.libbase.callback.AsyncCallback;

public class AsyncExecuteUtils {

    public static void asyncExecute(final Runnable runnable, final AsyncCallback<String> callback) {
        IOTBase.getThreadPool().execute(() -> {
            String msg = "";
            int code = 0;
            try {
                runnable.run();
            } catch (Exception e) {
                // getMessage() can be null, so onError may receive a null message.
                msg = e.getMessage();
                code = -1;
            }
            invokeCallback(callback, code, msg);
        });
    }

    private static void invokeCallback(final AsyncCallback<String> callback, final int code, final String msg) {
        // The callback is called directly when it wants no main-thread delivery or the caller is
        // already on the main looper's thread. Otherwise the same dispatch is wrapped in a Message
        // whose Runnable the main Handler runs.
        if ((callback.isCallOnMainThread() && Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId())
                || !callback.isCallOnMainThread()) {
            try {
                if (code < 0) {
                    callback.onError(code, msg);
                } else {
                    callback.onSuccess("success");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A throwing success or error handler is reported back through onError with
                // CALLBACK_EXECUTE_ERROR. A second throw from onError escapes this catch.
                callback.onError(BaseErrorCode.CALLBACK_EXECUTE_ERROR, e.getMessage());
            }
        } else {
            Message message = Message.obtain(IOTBase.getMainHandler(), () -> {
                try {
                    if (code < 0) {
                        callback.onError(code, msg);
                    } else {
                        callback.onSuccess("success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(BaseErrorCode.CALLBACK_EXECUTE_ERROR, e.getMessage());
                }
            });
            IOTBase.getMainHandler().sendMessage(message);
        }
    }
}
