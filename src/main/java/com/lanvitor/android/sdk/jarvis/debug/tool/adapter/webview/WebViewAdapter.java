/*
 * Contract for the debug tool's web view support: the user agent, version and bridge names are
 * container-wide, while the activity check and the URL are asked per activity.
 */
package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview;

import android.app.Activity;

import java.util.List;

/**
 * What the debug tool reads from a web view container: its pages, user agent, version and bridges.
 */
public interface WebViewAdapter {

    boolean isWebViewActivity(Activity activity);

    String getWebViewUA();

    String getWebViewVersion();

    void addPageCallback(PageCallback pageCallback);

    String getUrl(Activity activity);

    /** The names of the bridges the container's pages can call. */
    List<String> getBridgeMap();
}
