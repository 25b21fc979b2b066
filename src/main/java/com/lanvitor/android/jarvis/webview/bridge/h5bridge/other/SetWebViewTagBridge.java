/*
 * Stores the "tagStr" value from the page's map on the fragment through
 * JarvisWebviewManager.setWebTag, then answers the page with null.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewManager;

import java.util.Map;

/**
 * This JsBridge is designed to setting a tag string in web to find the web.
 */
public class SetWebViewTagBridge extends JarvisWebviewJsBridge<Map, Void> {

    public static final String SET_WEBVIEW_TAG = "SetWebViewTagBridge";

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Map parameter, JsToNativeCallBack<Void> callBack) {
        // A missing key passes null as the tag. A value that is not a String throws
        // ClassCastException before the callback runs.
        JarvisWebviewManager.setWebTag(fragment, (String) parameter.get("tagStr"));
        callBack.callBack(null);

    }

    @Override
    public String nameOfBridge() {
        return SET_WEBVIEW_TAG;
    }
}
