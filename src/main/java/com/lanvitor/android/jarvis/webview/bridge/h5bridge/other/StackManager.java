/*
 * Closes the hosting activity and returns the page's tag string as a RESULT_OK result under the
 * "tagStr" extra. The activity that started this one for a result receives the tag. The page's
 * callback is never invoked.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import android.app.Activity;
import android.content.Intent;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.StackManagerBean;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

/**
 * This JsBridge is designed to finish current web page.
 */
public class StackManager extends JarvisWebviewJsBridge<StackManagerBean, Void> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, StackManagerBean parameter, JsToNativeCallBack<Void> callBack) {

        Activity activity = fragment.getActivity();
        // Without an activity nothing happens.
        if (activity == null) return;

        String tagStr = parameter.getTagStr();

        Intent intent = new Intent();
        intent.putExtra("tagStr", tagStr);
        // The result is set before finish, because a result set after finishing would not be
        // delivered to the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public String nameOfBridge() {
        return "StackManager";
    }
}
