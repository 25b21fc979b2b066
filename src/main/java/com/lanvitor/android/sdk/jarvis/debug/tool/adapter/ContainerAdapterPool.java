/*
 * Holds one process-wide pair of container adapters, a React Native one and a WebView one, which
 * are reached through the static getters. Both start as the Empty implementations, so lookups
 * return a logging no-op until a register call replaces them. Each register call overwrites the
 * previous adapter, so several WebView adapters must first be combined in a MultiWebViewAdapter.
 */
package com.lanvitor.android.sdk.jarvis.debug.tool.adapter;

import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.EmptyReactNativeAdapter;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.ReactNativeAdapter;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview.EmptyWebViewAdapter;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview.WebViewAdapter;

/**
 * <p>
 * 提供adapter的静态
 */
public class ContainerAdapterPool {
    private static final ContainerAdapterPool INSTANCE = new ContainerAdapterPool();

    private ReactNativeAdapter reactNativeAdapter = new EmptyReactNativeAdapter();
    private WebViewAdapter webViewAdapter = new EmptyWebViewAdapter();

    private ContainerAdapterPool() {
    }

    public static ContainerAdapterPool getInstance() {
        return INSTANCE;
    }

    public void registerWebViewAdapter(WebViewAdapter adapter) {
        this.webViewAdapter = adapter;
    }

    public void registerReactNativeAdapter(ReactNativeAdapter adapter) {
        this.reactNativeAdapter = adapter;
    }

    public static ReactNativeAdapter getReactNativeAdapter() {
        return getInstance().reactNativeAdapter;
    }

    public static WebViewAdapter getWebViewAdapter() {
        return getInstance().webViewAdapter;
    }

}
