/*
 * Answers the page's request for the user token, read from the token callback registered on the
 * default JarvisWebviewConfig and returned as a map under "userToken". When no callback is
 * registered or the token is empty, the page gets no reply at all.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.user;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UserBridge extends JarvisWebviewJsBridge<Map, Map> {

    @Override
    public void onTriggered(
            JarvisWebviewFragment fragment,
            String url,
            Map param,
            JsToNativeCallBack<Map> jsToNativeCallBack
    ) {
        // Unlike the UI bridges, this one does not check whether the fragment is alive; it needs
        // only the global config.
        if (JarvisWebviewConfig.getDefault().getTokenCallback() == null) {
            return;
        }

        String userToken = JarvisWebviewConfig.getDefault().getTokenCallback().getUserToken();
        // Only the fact of the request is logged, not the token itself.
        LogUtil.instance().d("UserBridge: UserToken requested");

        if (TextUtils.isEmpty(userToken)) {
            LogUtil.instance().e("Tower", "UserToken为空！！");
            return;
        }

        // Example: a token "abc" is returned as {"userToken": "abc"}.
        Map<String, String> result = new HashMap<>();
        result.put("userToken", userToken);

        jsToNativeCallBack.callBack(result);
    }

    @NonNull
    @Override
    public String nameOfBridge() {
        return "UserBridge";
    }
}
