/*
 * Default WebView adapter used until a real one is registered. Each method logs the same error
 * under the JarvisDebugTool tag and returns false, the string "empty", a new empty list, or
 * nothing. Page callbacks passed in are discarded and never called.
 */
package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EmptyWebViewAdapter implements WebViewAdapter {
    private void logError() {
        Log.e("JarvisDebugTool", "need register WebViewAdapter");
    }

    @Override
    public boolean isWebViewActivity(Activity activity) {
        logError();
        return false;
    }

    @Override
    public String getWebViewUA() {
        logError();
        return "empty";
    }

    @Override
    public String getWebViewVersion() {
        logError();
        return "empty";
    }

    @Override
    public void addPageCallback(PageCallback pageCallback) {
        logError();
    }

    @Override
    public String getUrl(Activity activity) {
        logError();
        return "empty";
    }

    @Override
    public List<String> getBridgeMap() {
        logError();
        return new ArrayList<>();
    }
}
