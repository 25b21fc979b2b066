/*
 * Returning false leaves the link to the web view's normal handling.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview.listener;

import android.webkit.WebView;

/**
 * Asked before the web view follows a link; true when the listener took it.
 */
public interface OnJarvisWebviewShouldOverrideUrlLoadingListener {

    boolean intercept(WebView view, String url);
}
