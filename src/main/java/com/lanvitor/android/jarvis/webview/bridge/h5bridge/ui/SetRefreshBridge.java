/*
 * Lets the page turn pull-to-refresh on or off and start or stop a refresh through an untyped map.
 * Each key is read on its own, so one call may both change the refresh setting and start or end a
 * refresh, in that order.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import android.support.annotation.NonNull;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

import java.util.Map;

public class SetRefreshBridge extends JarvisWebviewJsBridge<Map, Map> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Map map, JsToNativeCallBack<Map> jsToNativeCallBack) {
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }

        Object showObj = map.get("show");
        Object protocolObj = map.get("protocol");
        // protocol falls back to the empty string when it is absent or not a String.
        String protocol = "";
        if (protocolObj instanceof String) {
            protocol = (String) protocolObj;
        }

        // A non-Boolean show value, such as the string "true", leaves the refresh setting
        // untouched.
        if (showObj instanceof Boolean) {
            fragment.updateRefreshStatus((Boolean) showObj, protocol, "DEFINE_PROTOCOL");
        }

        Object actionObj = map.get("action");
        if (actionObj instanceof String) {
            // Any action other than "start" or "end" is ignored.
            if ("start".equals(actionObj)) {
                fragment.startRefresh();
            } else if ("end".equals(actionObj)) {
                fragment.endRefresh();
            }
        }
    }

    @NonNull
    @Override
    public String nameOfBridge() {
        return "JarvisSetRefreshEnable";
    }
}
