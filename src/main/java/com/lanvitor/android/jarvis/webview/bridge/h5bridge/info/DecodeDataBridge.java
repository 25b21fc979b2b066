/*
 * Turns encoding of answers on or off for one page, based on the "decode" flag the page sends. The
 * setting is stored on the fragment's Jockey when it is the JarvisJockeyImpl implementation, and
 * the page then gets an empty answer.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.info;

import android.support.annotation.NonNull;

import com.jockey.Jockey;
import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.jockey.JarvisJockeyImpl;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

import java.util.Map;

/**
 * The page tells whether it decodes the data of bridge answers ({"decode": true}); from then on the
 * answers to this page come URL-encoded and in Base64, marked "encode":true.
 */
public class DecodeDataBridge extends JarvisWebviewJsBridge<Map, Void> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Map parameter, JsToNativeCallBack<Void> callBack) {
        // A detached or finished fragment gets no answer at all, not even the empty callback.
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        Jockey jockey = fragment.getJockey();
        // With any other Jockey implementation the flag is ignored, but the page still gets its
        // answer.
        if (jockey instanceof JarvisJockeyImpl) {
            ((JarvisJockeyImpl) jockey).setEncodeData(Boolean.TRUE.equals(parameter.get("decode")));
        }
        // The answer carries no data; it only confirms the call.
        callBack.callBack(null);
    }

    @NonNull
    @Override
    public String nameOfBridge() {
        return "DecodeDataBridge";
    }
}
