/*
 * Registered through WebViewAdapter.addPageCallback; each method receives the URL of the page
 * concerned.
 */
package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview;

/**
 * The debug tool's view of a web page loading.
 */
public interface PageCallback {

    void onPageStarted(String url);

    void onPageFinished(String url);
}
