/*
 * Returns to the page the "Tower_h5_data" string that PushWebVCBridge stores as JSON in the
 * launching Intent, so a pushed page can read the data its opener sent.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc;

import android.app.Activity;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

public class GetWebVCDataBridge extends JarvisWebviewJsBridge<Void, String> {
    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Void aVoid, JsToNativeCallBack<String> jsToNativeCallBack) {
        Activity activity = fragment.getActivity();

        // A detached fragment has no activity, so no reply is sent.
        if (activity == null) {
            return;
        }

        if (activity.getIntent() != null) {
            // getStringExtra gives null when the extra is absent, and that null is passed on to
            // the callback.
            String extraData = activity.getIntent().getStringExtra("Tower_h5_data");
            jsToNativeCallBack.callBack(extraData);
        }
    }

    @Override
    public String nameOfBridge() {
        return "GetWebVCDataBridge";
    }
}
