/*
 * Forwards a map from the page to the fragment's routeInvokeCallback. It then tells the page,
 * through a JarvisWebviewCallbackBridgeResult, whether the fragment reported that a callback was
 * triggered.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc;

import android.support.v4.app.FragmentActivity;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewCallbackBridgeResult;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

import java.util.Map;

public class JarvisWebviewCallbackBridge extends JarvisWebviewJsBridge<Map, JarvisWebviewCallbackBridgeResult> {
    /**
     * Registered bridge name, public so other code can refer to it without repeating the string.
     */
    public static final String JARVIS_WEBVIEW_CALLBACK_BRIDGE = "JarvisWebviewCallbackBridge";
    public static final String TYPE_CALLBACK_BRIDGE = "type_jarvis_callback";

    @Override
    public void onTriggered(
            JarvisWebviewFragment fragment,
            String url,
            Map map,
            JsToNativeCallBack<JarvisWebviewCallbackBridgeResult> jsToNativeCallBack
    ) {
        FragmentActivity activity = fragment.getActivity();

        // Both checks run before routing, so a detached fragment produces no reply rather than a
        // false result.
        if (!FragmentUtil.isFragmentAlive(fragment) || activity == null) {
            return;
        }

        boolean isInvocationTriggered = fragment.routeInvokeCallback(map);

        // The reply is sent whether routing returned true or false, so once the checks pass the
        // page always hears back.
        jsToNativeCallBack.callBack(new JarvisWebviewCallbackBridgeResult(isInvocationTriggered));
    }

    @Override
    public String nameOfBridge() {
        return JARVIS_WEBVIEW_CALLBACK_BRIDGE;
    }
}
