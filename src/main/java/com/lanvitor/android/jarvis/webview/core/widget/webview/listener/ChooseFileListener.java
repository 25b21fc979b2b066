/*
 * Lets a host app take over WebView file-chooser requests: one method serves the older single-URI
 * callback, the other the array-based platform callback.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview.listener;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * webview选择文件监听
 */
public interface ChooseFileListener {

    void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

}
