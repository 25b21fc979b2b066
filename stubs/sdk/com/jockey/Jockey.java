/*
 * Stand-in for the Jockey JS-bridge fork (com.jockey, not served by any registry): the members the
 * app calls. A page calls native code by loading a "jockey://" URL, which the web view client that
 * configure installs intercepts; native code answers and sends by loading JavaScript into the web view.
 */
package com.jockey;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface Jockey {

    void on(String type, JockeyHandler handler);

    void off(String type);

    void send(String type, WebView toWebView);

    void send(String type, WebView toWebView, Object withPayload);

    void send(String type, WebView toWebView, JockeyCallback complete);

    void send(String type, WebView toWebView, Object withPayload, JockeyCallback complete);

    /** Installs the bridge's web view client on the view; the client set before keeps getting every other call. */
    void configure(WebView webView);

    void setWebViewClient(WebViewClient client);

    void setOnInterceptEventListener(OnInterceptEventListener listener);

    /** Asked for an event that no handler is registered for yet; true when it registered one. */
    interface OnInterceptEventListener {
        boolean onIntercept(String bridgeName);
    }
}
