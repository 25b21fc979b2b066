/*
 * Has a single method taking four int offsets per scroll, so a lambda can serve as the listener.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview.listener;

/**
 * Told of each scroll of the web view (new and old offsets).
 */
public interface OnJarvisWebviewScrollListener {

    void onScroll(int l, int t, int oldl, int oldt);
}
