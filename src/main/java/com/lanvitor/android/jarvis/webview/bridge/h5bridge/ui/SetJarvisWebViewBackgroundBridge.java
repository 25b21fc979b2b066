/*
 * Sets the fragment's background colour from a colour string sent by the page. The string goes
 * through Color.parseColor, so forms such as "#FF0000", "#80FF0000" or a colour name like "red"
 * are accepted.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import android.graphics.Color;
import android.util.Log;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebViewBackgroundItem;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

public class SetJarvisWebViewBackgroundBridge
    extends JarvisWebviewJsBridge<JarvisWebViewBackgroundItem, Void> {

    public static final String BRIDGE_SET_COLOR = "SetJarvisWebViewBackground";

    @Override
    public void onTriggered(final JarvisWebviewFragment fragment,
        String url,
        JarvisWebViewBackgroundItem item,
        JsToNativeCallBack<Void> callBack) {
        // 1. 安全检查
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        // 2. 设置背景颜色
        try {
            if (item != null) {
                // parseColor throws for a format it does not know, such as "FF0000" without the
                // hash, or for a null colour. Either case lands in the catch and leaves the
                // background as it was.
                fragment.setBackgroundColor(Color.parseColor(item.getColor()));
            }
        } catch (Exception e) {
            // The page gets no callback whether or not the colour is applied.
            Log.e("Bridge", e.getMessage());
        }

    }

    @Override
    public String nameOfBridge() {
        return BRIDGE_SET_COLOR;
    }
}
