/*
 * The page can ask for the app's foreground state; the answer is read fresh from the shared status
 * holder on every call.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.info;

import android.support.annotation.NonNull;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.event.JarvisWebViewAppStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the page whether the app is in the foreground: {"state": "foreground"} or "background".
 */
public class AppStatusBridge extends JarvisWebviewJsBridge<Void, Map<String, Object>> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Void parameter, JsToNativeCallBack<Map<String, Object>> callBack) {
        Map<String, Object> result = new HashMap<>();
        result.put("state", JarvisWebViewAppStatus.getInstance().isAppForeground() ? "foreground" : "background");
        callBack.callBack(result);
    }

    @NonNull
    @Override
    public String nameOfBridge() {
        // The name the page uses to call this bridge.
        return "getAppState";
    }
}
