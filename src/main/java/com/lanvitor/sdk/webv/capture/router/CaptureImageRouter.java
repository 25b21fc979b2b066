/*
 * Adapts a router call to the web image capture bridge. It copies the region and delay into a
 * WebImageCaptureItem and runs the bridge against the web fragment of the top activity. The
 * bridge's JSON answer is then sent back to the router as a Map under the caller's routerId.
 */
package com.lanvitor.sdk.webv.capture.router;

import android.app.Activity;

import com.jockey.JockeyHandler;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.image.WebImageCaptureBridge;
import com.lanvitor.android.jarvis.webview.bridge.model.WebImageCaptureItem;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.jarvis.webview.core.event.JarvisWebViewAppStatus;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;
import com.lanvitor.android.router.core.Router;

import java.util.Map;

/**
 * Route SCCWebImageCapture.open: the web page in front captures a region as the page's
 * SCCWebImageCapture bridge does, and the route answers what the bridge answers.
 */
public final class CaptureImageRouter {

    public static void openSCCWebImageCapture(final int routerId, Float x, Float y, Float width, Float height, Integer delay) {
        Activity activity = JarvisWebViewAppStatus.getInstance().getTopActivity();
        WebImageCaptureItem item = new WebImageCaptureItem();
        item.x = x;
        item.y = y;
        item.width = width;
        item.height = height;
        item.delay = delay;
        // When the top activity is not a JarvisWebviewActivity, the bridge is given a null
        // fragment.
        new WebImageCaptureBridge().onTriggered(
                activity instanceof JarvisWebviewActivity ? ((JarvisWebviewActivity) activity).getJarvisWebviewFragment() : null,
                null, item, new JsToNativeCallBack<Map<String, Object>>(new JockeyHandler.OnCompletedListener() {
                    @Override
                    public void onCompleted(String data) {
                        // The JSON is parsed into a raw Map, so Gson delivers its numbers as
                        // Double.
                        Router.invokeCallback(routerId, GsonUtil.getGson().fromJson(data, Map.class));
                    }
                }, Map.class));
    }
}
