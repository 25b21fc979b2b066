/*
 * Passes the network result reported by the page to notifyNetwork on the default
 * JarvisWebviewConfig. The callback is never invoked, so the page gets no reply.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.network;

import android.support.annotation.NonNull;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultWebNetworkItem;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

public class WebNetworkNotifyBridge extends JarvisWebviewJsBridge<ResultWebNetworkItem, Void> {

    /**
     * Public so that other code can refer to the same name that nameOfBridge returns.
     */
    public static final String WEB_NETWORK_BRIDGE = "WebNetworkNotify";

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, ResultWebNetworkItem parameter, final JsToNativeCallBack<Void> callBack) {
        JarvisWebviewConfig.getDefault().notifyNetwork(parameter);
    }


    @Override
    @NonNull
    public String nameOfBridge() {
        return WEB_NETWORK_BRIDGE;
    }
}
