/*
 * Carries a payload of type T together with up to two receivers for a result of type R: a
 * JsToNativeCallBack fixed at construction, and an OnResultListener that can be set later.
 * setResult forwards each result to whichever receivers are non-null, the callback first.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;

/**
 * JarvisWebview中传递的Data数据类型
 */
@Keep
public class JarvisWebviewData<T, R> {

    private T data;

    private JsToNativeCallBack<R> listener;

    public interface OnResultListener<R> {
        void onResult(R data);
    }

    /**
     * Only one listener is held; setting another replaces it, and a listener set after setResult
     * has run does not get that earlier result.
     */
    private OnResultListener<R> resultListener;

    public JarvisWebviewData(T data) {
        this.data = data;
    }

    public JarvisWebviewData(T data, JsToNativeCallBack<R> listener) {
        this.data = data;
        this.listener = listener;
    }

    public T getData() {
        return data;
    }

    /**
     * Hands the result to the callback given at construction, then to the result listener if one
     * is set.
     */
    public void setResult(R data) {
        if (listener != null) {
            listener.callBack(data);
        }
        if (resultListener != null) {
            resultListener.onResult(data);
        }
    }

    public void setOnResultListener(OnResultListener<R> resultListener) {
        this.resultListener = resultListener;
    }
}
