/*
 * The listener receives both the fragment and its web view, so it can set up the view knowing
 * which page owns it.
 */
package com.lanvitor.android.jarvis.webview.connectors;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.widget.webview.JarvisWebview;

/**
 * Told when a web page's fragment has created its web view.
 */
public interface JarvisWebviewStatesListener {

    void onWebviewCreated(JarvisWebviewFragment fragment, JarvisWebview webView);
}
