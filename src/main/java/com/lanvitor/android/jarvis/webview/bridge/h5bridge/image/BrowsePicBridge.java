/*
 * Forwards a page request to browse an image set to a native handler through the router. It wraps
 * the page's item and reply callback into a JarvisWebviewData, attaches the fragment's router
 * callback list, and fires an IntellijCall addressed to BrowsePicBridge/bridge.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.image;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.BrowseImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultBrowseImageItem;
import com.lanvitor.android.jarvis.webview.bridge.util.IntellijCallUtil;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewManager;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.IntellijCall;

import java.util.List;

/**
 * 浏览图集
 */
public class BrowsePicBridge extends JarvisWebviewJsBridge<BrowseImageItem, ResultBrowseImageItem> {

    @Override
    public void onTriggered(JarvisWebviewFragment webviewFragment, String url, BrowseImageItem browseImageItem, JsToNativeCallBack<ResultBrowseImageItem> jsToNativeCallBack) {

        try {
            List<Integer> callBacks = webviewFragment.getRouterCallBackList();
            // Unlike the sibling image bridges, this one gets the activity from
            // JarvisWebviewManager rather than from the fragment. The whole body sits inside the
            // try, so an exception while gathering these values is logged too.
            Activity activity = (JarvisWebviewManager.getActivity(webviewFragment));
            // Returning here never invokes jsToNativeCallBack, so the page gets no reply when
            // either value is missing.
            if (callBacks == null || activity == null) {
                return;
            }

            // 传输塔
            JarvisWebviewData data = new JarvisWebviewData<>(browseImageItem, jsToNativeCallBack);
            IntellijCall call = IntellijCall
                    .create("BrowsePicBridge", "bridge")
                    .put("routerCallBackList", callBacks)
                    .put("tower", data);
            IntellijCallUtil.safeIntellijCall(call, activity);
        } catch (Exception e) {
            // Only the exception message is logged, and the page callback is not invoked on
            // failure.
            LogUtil.instance().e("BrowsePicBridge->onTriggered", e.getMessage());
        }

    }

    @Override
    @NonNull
    public String nameOfBridge() {
        return "BrowsePicBridge";
    }
}
