/*
 * Hands a page request to take a photo to a native router target. The picked-image item and the
 * reply callback travel together as the tower payload, so the handler of CapturePicBridge/bridge
 * can answer the page through that callback.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.image;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.PickImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultPickImageItem;
import com.lanvitor.android.jarvis.webview.bridge.util.IntellijCallUtil;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.IntellijCall;

import java.util.List;

/**
 * 拍摄图片
 */
public class CapturePicBridge extends JarvisWebviewJsBridge<PickImageItem, ResultPickImageItem> {

    @Override
    public void onTriggered(JarvisWebviewFragment webviewFragment, String url, PickImageItem pickImageItem, JsToNativeCallBack<ResultPickImageItem> jsToNativeCallBack) {
        // Fragment.getActivity returns null once the fragment is detached, which the check below
        // covers. These lookups run outside the try, so an exception from them reaches the caller.
        FragmentActivity activity = webviewFragment.getActivity();
        List<Integer> callBacks = webviewFragment.getRouterCallBackList();
        // An early return leaves the page without any reply.
        if (callBacks == null || activity == null) {
            return;
        }

        // 传输塔
        try {
            JarvisWebviewData data = new JarvisWebviewData<>(pickImageItem, jsToNativeCallBack);
            IntellijCall call = IntellijCall
                    .create("CapturePicBridge", "bridge")
                    .put("routerCallBackList", callBacks)
                    .put("tower", data);
            IntellijCallUtil.safeIntellijCall(call, activity);
        } catch (Exception e) {
            LogUtil.instance().e("CapturePicBridge->onTriggered", e.getMessage());
        }
    }

    @Override
    @NonNull
    public String nameOfBridge() {
        // Must equal the key that H5BridgeFactory switches on for this class.
        return "CapturePicBridge";
    }

}
