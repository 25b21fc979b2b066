/*
 * Passes a map from the web page back to the hosting activity: it is serialized to JSON, set as
 * the activity's OK result under "Tower_h5_data", and also stored on the fragment.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc;

import android.app.Activity;
import android.content.Intent;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class TriggleWebVCCallbackBridge extends JarvisWebviewJsBridge<Map, String> {
    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Map map, JsToNativeCallBack<String> jsToNativeCallBack) {
        List<Integer> routerCallBackList = fragment.getRouterCallBackList();
        Activity activity = fragment.getActivity();

        // With no router callback list or no attached activity, no result is set and the page gets
        // no callback.
        if (routerCallBackList == null || activity == null) {
            return;
        }

        String resultJson = GsonUtil.getGson().toJson(map);
        Intent intent = new Intent();
        intent.putExtra("Tower_h5_data", resultJson);
        activity.setResult(Activity.RESULT_OK, intent);
        // The page receives a null acknowledgement, not the data.
        jsToNativeCallBack.callBack(null);

        fragment.setResultJson(resultJson);
    }

    @Override
    public String nameOfBridge() {
        return "TriggleWebVCCallbackBridge";
    }
}
