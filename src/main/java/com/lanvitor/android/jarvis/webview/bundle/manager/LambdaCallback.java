/*
 * Has a single method, so a lambda can serve as the callback.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager;

/**
 * Receives the result of a bundle manager request.
 */
public interface LambdaCallback<T> {

    void onCallback(T t);
}
