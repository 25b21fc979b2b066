/*
 * Marks on the fragment that the page's bridge script is present, then answers the page with null.
 * A fragment that is no longer alive is skipped, and nothing is sent back.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

/**
 * This JsBridge is designed to inform the native had inject the bridge code.
 */
public class JockeyExistBridge extends JarvisWebviewJsBridge<Void, String> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Void parameter, JsToNativeCallBack<String> callBack) {

        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }

        // The flag is set before the reply, so native code already sees it when the page continues
        // after the callback.
        fragment.setHasJockey(true);
        callBack.callBack(null);
    }

    @Override
    public String nameOfBridge() {
        return "JockeyExistBridge";
    }
}
