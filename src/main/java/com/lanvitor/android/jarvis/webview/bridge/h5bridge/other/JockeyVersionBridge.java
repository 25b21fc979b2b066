/*
 * Replies at once with a fixed bridge version "1" and platform "android". It ignores the fragment
 * and the parameter, so it answers even when the fragment has no activity.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultJockeyVersionItem;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

public class JockeyVersionBridge extends JarvisWebviewJsBridge<Void, ResultJockeyVersionItem> {
    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Void parameter, JsToNativeCallBack<ResultJockeyVersionItem> callBack) {
        ResultJockeyVersionItem parameters = new ResultJockeyVersionItem();
        parameters.setH5JockeyVersion("1");
        parameters.setPlatform("android");
        callBack.callBack(parameters);
    }

    @Override
    public String nameOfBridge() {
        return "JockeyVersionBridge";
    }

}
