/*
 * Handles a share request from the page in two round trips. First it asks the page's own
 * shareBridge handler for share data. It then sends that data to a native handler through
 * IntellijCall, and shows the share layout once a result reaches the listener set on the
 * JarvisWebviewData. The fragment supplies the activity, the router callback ids and the UI
 * delegate, and nothing is sent if any of them is missing.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.share;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.callback.NativeToJsCallback;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareAdapterItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareParams;
import com.lanvitor.android.jarvis.webview.bridge.util.IntellijCallUtil;
import com.lanvitor.android.jarvis.webview.bridge.widget.UIDelegate;
import com.lanvitor.android.jarvis.webview.connectors.BridgeProcessor;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewManager;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.IntellijCall;

import java.util.List;
import java.util.Map;

public class H5ShareBridge extends JarvisWebviewJsBridge<ShareParams, ShareAdapterItem> {

    @Override
    public void onTriggered(final JarvisWebviewFragment fragment, String url, final ShareParams shareParams,
        final JsToNativeCallBack<ShareAdapterItem> callBack) {
        Activity activity = JarvisWebviewManager.getActivity(fragment);
        List<Integer> cbIds = fragment.getRouterCallBackList();
        // All three are needed later: the activity and callback ids for the IntellijCall, and the
        // delegate for showing the layout. The delegate is read again when the result arrives
        // rather than kept from here.
        if (activity == null || cbIds == null || fragment.getUIDelegate() == null) {
            return;
        }
        BridgeProcessor.getInstance().sendBridge(fragment.getWebView(), "shareBridge", new NativeToJsCallback() {
            @Override
            public void onCallBack(String event, Object data) {
                // The unchecked cast expects the page to answer with a key/value object. Any other
                // type throws ClassCastException here, outside the try block further down.
                Map<String, Object> map = (Map<String, Object>)data;
                handleShareData(event, map);
            }

            public void handleShareData(String event, Map<String, Object> data) {
                // The wrapper carries the page data together with the original JS callback, so
                // both reach the receiver of the IntellijCall as one object under the key tower.
                JarvisWebviewData<Map<String, Object>, ShareAdapterItem> tower = new JarvisWebviewData<>(data,
                    callBack);
                tower.setOnResultListener(new JarvisWebviewData.OnResultListener<ShareAdapterItem>() {
                    @Override
                    public void onResult(ShareAdapterItem result) {
                        showShareLayout(result);
                    }

                    public void showShareLayout(ShareAdapterItem sharedItem) {
                        // A null result means there is nothing to show, so the layout is skipped.
                        if (sharedItem == null) {
                            return;
                        }
                        UIDelegate delegate = fragment.getUIDelegate();
                        if (delegate != null) {
                            delegate.onShowShareLayout(sharedItem);
                        }
                    }
                });
                try {
                    // The call is addressed by the pair H5ShareBridge/shareParam and carries its
                    // data under the fixed keys routerCallBackList and tower, which a receiver has
                    // to read by these exact names.
                    IntellijCallUtil.safeIntellijCall(
                        IntellijCall.create("H5ShareBridge", "shareParam")
                            .put("routerCallBackList", cbIds)
                            .put("tower", tower), activity);
                } catch (Exception e) {
                    // Failures are logged with their message only and are not rethrown.
                    LogUtil.instance().e("H5ShareBridge->onTriggered", e.getMessage());
                }
            }
        });
    }

    @NonNull
    @Override
    public String nameOfBridge() {
        return "H5ShareBridge";
    }

}
