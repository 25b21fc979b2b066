/*
 * Opens a new JarvisWebviewActivity for a URL and data sent by the page, then waits for its
 * result. The data goes as JSON under "Tower_h5_data", which GetWebVCDataBridge reads in the new
 * page. The JS callback is stored on the fragment so the activity result can be reported back to
 * the opener.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc;

import android.app.Activity;
import android.content.Intent;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.PushWebVCItem;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 跳转到WebView
 */
public class PushWebVCBridge extends JarvisWebviewJsBridge<PushWebVCItem, String> {

    /**
     * Intent extra key under which the target URL is passed to the new activity.
     */
    public static final String EXTRA_URL = "Tower_EXTRA_URL";

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String pageUrl, PushWebVCItem pushWebVCItem, JsToNativeCallBack<String> jsToNativeCallBack) {
        List<Integer> routerCallBackList = fragment.getRouterCallBackList();
        Activity activity = fragment.getActivity();

        if (routerCallBackList == null || activity == null) {
            return;
        }

        // Set before launching so the listener is in place when the result arrives.
        fragment.setOnActivityResultCompletedListener(jsToNativeCallBack);

        String url = pushWebVCItem.getUrl();
        Map data = pushWebVCItem.getData();

        Intent intent = new Intent();
        intent.setClass(activity, JarvisWebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("Tower_h5_data", GsonUtil.getGson().toJson(data));

        // Short.MAX_VALUE, 32767, keeps the request code within the 16 bits the support library
        // allows for requests started from a fragment.
        fragment.startActivityForResult(intent, Short.MAX_VALUE);
    }

    @Override
    public String nameOfBridge() {
        return "PushWebVCBridge";
    }
}
