/*
 * Replaces the current screen with a routed one. It packs the protocol, the fragment's router
 * callback list and a JarvisWebviewData holding the page's data and callback into an IntellijCall
 * addressed to "OpenVCBridge"/"bridge", then finishes the hosting activity. The keys put on the
 * call match the parameter names of OpenVCBridge.handleRouterBridge.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc;

import android.app.Activity;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.ProtocolItem;
import com.lanvitor.android.jarvis.webview.bridge.util.IntellijCallUtil;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.IntellijCall;

import java.util.List;
import java.util.Map;

public class PopAndPushVCBridge extends JarvisWebviewJsBridge<ProtocolItem, Object> {
    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, ProtocolItem protocolItem, JsToNativeCallBack<Object> jsToNativeCallBack) {
        final List<Integer> routerCallbackList = fragment.getRouterCallBackList();
        Activity activity = fragment.getActivity();

        // With no callback list or no activity, nothing is routed and the page stays open.
        if (routerCallbackList != null && activity != null) {
            String protocol = protocolItem.getProtocol();
            Map<String, Object> protocolData = protocolItem.getData();
            // The JS callback travels inside this object so that a later route result can still
            // reach the page.
            JarvisWebviewData<Map<String, Object>, Object> tower = new JarvisWebviewData<>(protocolData, jsToNativeCallBack);
            LogUtil.instance().i("OpenVC : protocol = [" + protocol + "], data = [" + tower.getData() + "]");
            // Exceptions are only logged, and execution continues to the finish below.
            try {
                IntellijCallUtil.safeIntellijCall(
                        IntellijCall.create("OpenVCBridge", "bridge")
                                .put("protocol", protocol)
                                .put("routerCallBackList", routerCallbackList)
                                .put("tower", tower),
                        activity
                );
            } catch (Exception e) {
                LogUtil.instance().e("PopAndPushVCBridge", e.getMessage());
            }
            // Runs after the try block, so the activity is finished even when the routed call
            // failed.
            activity.finish();
        }
    }

    @Override
    public String nameOfBridge() {
        return "PopAndPushVCBridge";
    }
}
