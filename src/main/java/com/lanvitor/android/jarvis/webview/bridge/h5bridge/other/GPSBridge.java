/*
 * Requests the device location through an IntellijCall to "GPSBridge" with selector "bridge". The
 * call carries the fragment's router callback list and a JarvisWebviewData under "tower" that
 * wraps the parameter and the callback. The module receiving that call is what eventually answers
 * the page.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultGPSItem;
import com.lanvitor.android.jarvis.webview.bridge.util.IntellijCallUtil;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.IntellijCall;

import java.util.List;

/**
 * This JsBridge is designed to get the location information.
 */
public class GPSBridge extends JarvisWebviewJsBridge<Void, ResultGPSItem> {

    @Override
    public void onTriggered(final JarvisWebviewFragment fragment, String url, Void parameter, final JsToNativeCallBack<ResultGPSItem> callBack) {
        List<Integer> protocolBackHashCodeList = fragment.getRouterCallBackList();
        FragmentActivity activity = fragment.getActivity();

        // Both the callback list and an activity are required. Without them the request is dropped
        // and the page receives nothing.
        if (protocolBackHashCodeList == null || activity == null) {
            return;
        }

        try {
            IntellijCallUtil.safeIntellijCall(IntellijCall.create("GPSBridge", "bridge")
                    .put("routerCallBackList", protocolBackHashCodeList)
                    .put("tower", new JarvisWebviewData(parameter, callBack)), activity);
        } catch (Exception e) {
            // Failures are only logged, so the callback never fires for this request.
            LogUtil.instance().e("GPSBridge->getGps", e.getMessage());
        }
    }

    @Override
    @NonNull
    public String nameOfBridge() {
        return "GPSBridge";
    }
}
