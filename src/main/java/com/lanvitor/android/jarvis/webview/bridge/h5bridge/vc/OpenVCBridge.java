/*
 * Opens a native screen through Router from a protocol string, with optional data added as a query
 * string. onTriggered runs the route and relays its result map to JavaScript. The static
 * handleRouterBridge routes the same way for callers that supply their own context and
 * JarvisWebviewData, storing the route result in that object and recording any Integer the call
 * returns in a shared list.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.ProtocolItem;
import com.lanvitor.android.jarvis.webview.bridge.util.QueryString;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;

import java.util.List;
import java.util.Map;

public class OpenVCBridge extends JarvisWebviewJsBridge<ProtocolItem, Object> {
    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, ProtocolItem protocolItem, final JsToNativeCallBack<Object> jsToNativeCallBack) {

        final List<Integer> routerCallbackList = fragment.getRouterCallBackList();
        FragmentActivity activity = fragment.getActivity();

        // Both a router callback list and an activity are required; otherwise the call is dropped
        // with no reply.
        if (routerCallbackList == null || activity == null) {
            return;
        }

        String protocol = protocolItem.getProtocol();
        Map<String, Object> protocolData = protocolItem.getData();

        // Without a protocol there is nothing to route, so no reply is sent.
        if (TextUtils.isEmpty(protocol)) {
            return;
        }

        // Any exception from parsing or calling the route is logged, and the page then gets no
        // reply.
        try {
            Router.parse(buildUrl(protocol, protocolData)).call(activity, new Callback() {
                @Override
                public void onResult(Map<String, Object> data) {
                    jsToNativeCallBack.callBack(data);
                }
            });
        } catch (Exception e) {
            LogUtil.instance().e("OpenVCBridge", e.getMessage());
        }
    }

    private static String buildUrl(@NonNull String protocol, Map<String, Object> protocolData) {
        // Null or empty data leaves the protocol unchanged.
        if (protocolData == null || protocolData.size() <= 0) {
            return protocol;
        }

        String params = QueryString.toFormString(protocolData, null);

        return protocol.contains("?") ? protocol + "&" + params : protocol + "?" + params;
    }

    public static void handleRouterBridge(Context context, String protocol, List<Integer> routerCallBackList, final JarvisWebviewData<Map<String, Object>, Object> data) {

        // data must be non-null, since getData is called on it directly.
        String targetProtocol = OpenVCBridge.buildUrl(protocol, data.getData());

        try {
            Object raw = Router.parse(targetProtocol).call(context, new Callback() {
                @Override
                public void onResult(Map<String, Object> stringObjectMap) {
                    data.setResult(stringObjectMap);
                }
            });

            // Only an Integer return from the call is recorded in routerCallBackList; other return
            // values are ignored.
            if (raw instanceof Integer) {
                int code = ((Integer) raw).intValue();
                routerCallBackList.add(Integer.valueOf(code));
            }
        } catch (Exception e) {
            // Failures are printed rather than rethrown, so the caller cannot tell that the route
            // failed.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public String nameOfBridge() {
        return "OpenVCBridge";
    }
}
