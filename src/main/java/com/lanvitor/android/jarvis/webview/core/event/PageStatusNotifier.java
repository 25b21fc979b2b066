/*
 * Turns one webview's page events into notifications. Load start, finish and error, plus
 * destruction, go to the Router callback identified by callbackId as a one-entry map (pageStatus
 * start/success/fail, or pageCycle dealloc). Start and stop of the host are sent into the page as
 * bridge actions.
 */
package com.lanvitor.android.jarvis.webview.core.event;

import com.lanvitor.android.jarvis.webview.bridge.util.DataUtil;
import com.lanvitor.android.jarvis.webview.connectors.BridgeProcessor;
import com.lanvitor.android.jarvis.webview.core.widget.webview.JarvisWebview;
import com.lanvitor.android.router.core.Router;

import java.util.Map;

public class PageStatusNotifier {
    private int callbackId;
    private JarvisWebview webView;

    public PageStatusNotifier(int callbackId, JarvisWebview webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void onPageStarted(String url) {
        Map<String, String> result = DataUtil.putData(null, "pageStatus", "start");
        Router.invokeCallback(callbackId, result, false);
    }

    public void onPageFinished(String url) {
        Map<String, String> result = DataUtil.putData(null, "pageStatus", "success");
        Router.invokeCallback(callbackId, result, false);
    }

    /**
     * Only the "fail" status is passed on; the error code, description and URL are not included in
     * the map.
     */
    public void onPageError(int errorCode, String description, String failingUrl) {
        Map<String, String> result = DataUtil.putData(null, "pageStatus", "fail");
        Router.invokeCallback(callbackId, result, false);
    }

    public void onStart() {
        BridgeProcessor.getInstance().sendBridge(webView, "AppearAction");
    }

    public void onStop() {
        BridgeProcessor.getInstance().sendBridge(webView, "DisappearAction");
    }

    /**
     * Unlike the load events, this call passes true as the last argument to invokeCallback.
     */
    public void onDestroy() {
        Map<String, String> result = DataUtil.putData(null, "pageCycle", "dealloc");
        Router.invokeCallback(callbackId, result, true);
    }
}
