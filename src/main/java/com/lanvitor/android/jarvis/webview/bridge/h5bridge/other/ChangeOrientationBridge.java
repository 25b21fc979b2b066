/*
 * Lets the page switch the screen orientation by sending an "orientation" string. "landscape"
 * calls setRequestedOrientation(false) and "portrait" calls setRequestedOrientation(true). Any
 * other value, or a value that is not a String, is ignored, and the callback is never invoked.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

import java.util.Map;

/**
 * This JsBridge is designed to adjust the device orientation or landscape mode with h5 code
 */
public class ChangeOrientationBridge extends JarvisWebviewJsBridge<Map,Map> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, Map parameter, JsToNativeCallBack<Map> callBack) {

        // A fragment that is no longer alive is left untouched.
        if (!FragmentUtil.isFragmentAlive(fragment)) return;

        Object orientation = parameter.get("orientation");
        // Only String values are compared, so a number or a boolean sent by the page has no
        // effect.
        if (orientation != null && orientation instanceof String){
            String orientationString = (String) orientation;
            if (TextUtils.equals(orientationString,"landscape")){
                fragment.setRequestedOrientation(false);
            }else if (TextUtils.equals(orientationString,"portrait")){
                fragment.setRequestedOrientation(true);
            }
        }
    }

    @Override
    @NonNull
    public String nameOfBridge() {
        return "changeOrientation";
    }
}
