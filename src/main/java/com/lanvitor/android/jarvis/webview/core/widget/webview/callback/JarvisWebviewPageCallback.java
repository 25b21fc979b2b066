/*
 * Reports a page's title, start, progress, finish and error, each with the URL or value that goes
 * with it.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview.callback;

/**
 * Loading events of a web page.
 */
public interface JarvisWebviewPageCallback {

    void onPageTitle(String title);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onPageProgress(int progress);

    void onPageError(int errorCode, String description, String failingUrl);
}
