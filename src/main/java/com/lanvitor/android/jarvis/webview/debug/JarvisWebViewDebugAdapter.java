/*
 * Adapts the Jarvis WebView layer to the debug tool's WebViewAdapter contract. Each query
 * (activity type, user agent, current URL, bridge names, version) goes straight to an existing
 * singleton or utility. Page events reach the tool through a wrapper registered with the webview
 * manager.
 */
package com.lanvitor.android.jarvis.webview.debug;

import android.app.Activity;

import com.lanvitor.android.jarvis.webview.connectors.BridgeProcessor;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewManager;
import com.lanvitor.android.jarvis.webview.core.widget.webview.callback.JarvisWebviewPageCallback;
import com.lanvitor.android.jarvis.webview.util.JarvisUserAgentUtil;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview.PageCallback;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview.WebViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class JarvisWebViewDebugAdapter implements WebViewAdapter {
    @Override
    public boolean isWebViewActivity(Activity activity) {
        // Only JarvisWebviewActivity or its subclasses count; any other activity that hosts a
        // webview returns false.
        return activity instanceof JarvisWebviewActivity;
    }

    @Override
    public String getWebViewUA() {
        return JarvisUserAgentUtil.getLanvitorUA();
    }

    @Override
    public void addPageCallback(final PageCallback callback) {
        // Each call registers a new wrapper, so adding the same PageCallback twice delivers every
        // start and finish event twice.
        JarvisWebviewManager.getInstance()
                .addPageCallback(new JarvisWebviewPageCallback() {
                    @Override
                    public void onPageStarted(String url) {
                        callback.onPageStarted(url);
                    }

                    @Override
                    public void onPageFinished(String url) {
                        callback.onPageFinished(url);
                    }

                    // Progress, title and error events are dropped; only start and finish reach
                    // the tool.
                    @Override
                    public void onPageProgress(int currentProgress) {

                    }

                    @Override
                    public void onPageTitle(String title) {

                    }

                    @Override
                    public void onPageError(int errorCode, String description, String failingUrl) {

                    }
                });
    }

    @Override
    public String getUrl(Activity activity) {
        return JarvisWebviewManager.getUrl(activity);
    }

    @Override
    public List<String> getBridgeMap() {
        // Only the keys are copied into a new list, so the caller gets bridge names and cannot
        // alter the processor's map through the result.
        return new ArrayList<>(BridgeProcessor.getInstance().getBridgeMap().keySet());
    }

    @Override
    public String getWebViewVersion() {
        // A fixed literal; nothing is read from the running WebView.
        return "3.1.36";
    }
}
