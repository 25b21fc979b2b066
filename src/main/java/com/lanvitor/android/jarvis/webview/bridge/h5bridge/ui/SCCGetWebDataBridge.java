/*
 * Answers the page with a map holding the status bar height, which StatusBarUtil reads from the
 * fragment's context.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.navigation.util.StatusBarUtil;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取存活webview的信息
 */
public class SCCGetWebDataBridge extends JarvisWebviewJsBridge<Void, Map> {
    public static final String SCC_GET_WEB_DATA = "SCCGetWebData";


    @Override
    public void onTriggered(final JarvisWebviewFragment fragment,
        String url,
        Void nothing,
        JsToNativeCallBack<Map> callBack) {

        // The height cannot be read without a live fragment and a context. In that case the page
        // gets no answer at all, not an empty map.
        if (!FragmentUtil.isFragmentAlive(fragment) || fragment.getContext() == null) {
            return;
        }

        Map<String, Object> result = new HashMap<>();
        // statusBarHeight is the map's only key, so the page has to read the value by that exact
        // name.
        result.put("statusBarHeight", StatusBarUtil.getStatusBarHeight(fragment.getContext()));
        callBack.callBack(result);
    }

    @Override
    public String nameOfBridge() {
        return SCC_GET_WEB_DATA;
    }

}
