/*
 * Combines several WebView adapters into one by fanning each call out over the array given to the
 * constructor, in that order. The boolean and URL queries stop at the first adapter that claims
 * the activity. Version and UA strings are concatenated per adapter, bridge names are merged
 * without duplicates, and page callbacks are registered with every adapter.
 */
package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * 提供给工具平台进行多Adapter适配的类。
 */
public class MultiWebViewAdapter implements WebViewAdapter {
    private WebViewAdapter[] mAdapter;

    public MultiWebViewAdapter(WebViewAdapter... adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public boolean isWebViewActivity(Activity activity) {
        // Short-circuit OR: once one adapter returns true, later adapters are not asked. With no
        // adapters the result stays false.
        boolean ret = false;
        for (WebViewAdapter adapter : mAdapter) {
            ret = ret || adapter.isWebViewActivity(activity);
        }
        return ret;
    }

    @Override
    public String getWebViewUA() {
        StringBuilder builder = new StringBuilder();
        for (WebViewAdapter adapter : mAdapter) {
            // Each entry is the adapter's Class.toString, a colon and its value, followed by a
            // space, e.g. "class a.B:ua1 class c.D:ua2 ". The result is empty when there are no
            // adapters.
            builder.append(adapter.getClass()).append(":").append(adapter.getWebViewUA()).append(" ");
        }
        return builder.toString();
    }

    @Override
    public String getWebViewVersion() {
        StringBuilder builder = new StringBuilder();
        for (WebViewAdapter adapter : mAdapter) {
            builder.append(adapter.getClass()).append(":").append(adapter.getWebViewVersion()).append(" ");
        }
        return builder.toString();
    }

    @Override
    public void addPageCallback(PageCallback pageCallback) {
        for (WebViewAdapter adapter : mAdapter) {
            adapter.addPageCallback(pageCallback);
        }
    }

    @Override
    public String getUrl(Activity activity) {
        for (WebViewAdapter adapter : mAdapter) {
            if (adapter.isWebViewActivity(activity)) {
                return adapter.getUrl(activity);
            }
        }
        // Reached when no adapter claims the activity, including when the array is empty.
        return null;
    }

    @Override
    public List<String> getBridgeMap() {
        // The HashSet drops names reported by more than one adapter, but it does not keep the
        // adapters' order.
        Set<String> ret = new HashSet<>();
        for (WebViewAdapter adapter : mAdapter) {
            ret.addAll(adapter.getBridgeMap());
        }
        return new ArrayList<>(ret);
    }
}
