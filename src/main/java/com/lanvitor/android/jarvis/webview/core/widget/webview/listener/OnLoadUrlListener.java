/*
 * Has a single method, so a lambda can serve as the listener.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview.listener;

/**
 * Told of each URL the web view starts loading.
 */
public interface OnLoadUrlListener {

    void onChange(String newUrl);
}
