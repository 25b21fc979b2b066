/*
 * Routes a call from the web page to native code in one of three ways. If the item names a module,
 * it builds a router intent from the module name, the selector and the data. Otherwise it tries
 * the four built-in system protocols through dispatchProtocol. Failing that, it passes the raw
 * protocol string to the router, with the data appended as a query. Router results are passed back
 * unchanged to the page's callback, and every path needs both a router callback list and a host
 * activity.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.module;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewSystemsHandler;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.model.ProtocolItem;
import com.lanvitor.android.jarvis.webview.bridge.util.QueryString;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewManager;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.List;
import java.util.Map;

import unnamed.CopyHandler;
import unnamed.PlayVideoHandler;
import unnamed.SystemInfoHandler;
import unnamed.SystemUrlHandler;

public class ModuleHandlerBridge extends JarvisWebviewJsBridge<ProtocolItem, Map<String, Object>> {

    /**
     * Each handler field stays null until its protocol first arrives, and is then reused for every
     * later call on this bridge instance.
     */
    private JarvisWebviewSystemsHandler wirelessDeviceDataHandler;

    private JarvisWebviewSystemsHandler wirelessCheckPlayVideoHandler;

    private JarvisWebviewSystemsHandler wirelessCopyHandler;

    private JarvisWebviewSystemsHandler systemUrlHandler;

    /**
     * Handles the built-in system protocols; returns false when the protocol is not one of them.
     */
    private boolean dispatchProtocol(JarvisWebviewFragment fragment, String protocol, JarvisWebviewData<Map, Map> data) {
        if (TextUtils.isEmpty(protocol)) {
            return false;
        }

        String[] split = protocol.split("://");
        // A string without "://" yields a single element and is never treated as built-in.
        if (split.length <= 1) {
            return false;
        }

        switch (split[1]) {
            case "open/wirelessDeviceData":
                if (wirelessDeviceDataHandler == null) {
                    wirelessDeviceDataHandler = new SystemInfoHandler();
                }
                wirelessDeviceDataHandler.dealEvent(fragment, data);
                break;
            case "open/wirelessCheckPlayVideo":
                if (wirelessCheckPlayVideoHandler == null) {
                    wirelessCheckPlayVideoHandler = new PlayVideoHandler();
                }
                wirelessCheckPlayVideoHandler.dealEvent(fragment, data);
                break;
            case "open/wirelessCopy":
                if (wirelessCopyHandler == null) {
                    wirelessCopyHandler = new CopyHandler();
                }
                wirelessCopyHandler.dealEvent(fragment, data);
                break;
            case "open/systemUrl":
                if (systemUrlHandler == null) {
                    systemUrlHandler = new SystemUrlHandler();
                }
                systemUrlHandler.dealEvent(fragment, data);
                break;
            // Returning false tells onTriggered that no handler took the call, so it falls back to
            // the router.
            default:
                return false;
        }

        return true;
    }

    @Override
    public void onTriggered(final JarvisWebviewFragment fragment, String url, final ProtocolItem protocolItem, final JsToNativeCallBack<Map<String, Object>> callBack) {
        final List<Integer> protocolBackHashCodeList = fragment.getRouterCallBackList();
        final Activity activity = JarvisWebviewManager.getActivity(fragment);
        // If either the callback list or the activity is missing, the call is dropped silently and
        // the page's callback never fires.
        if (protocolBackHashCodeList == null || activity == null) {
            return;
        }
        final String protocol = protocolItem.getProtocol();
        final Map paramsMap = protocolItem.getData();
        // The wrapper is built up front so that a built-in handler receives both the parameters
        // and the callback that carries its answer.
        final JarvisWebviewData jarvisWebviewData = new JarvisWebviewData(paramsMap, callBack);
        // A module name takes priority. In that case the protocol string is ignored and the
        // built-in handlers are never consulted.
        if (!TextUtils.isEmpty(protocolItem.getModuleName())) {
            if (!TextUtils.isEmpty(protocolItem.getModuleSelector())) {
                Router.parse(RouteIntent.createWithParams(protocolItem.getModuleName(),
                        protocolItem.getModuleSelector(), paramsMap)).call(activity, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        callBack.callBack(result);
                    }
                });
            } else {
                // When no selector is given, "open" is used as the selector.
                Router.parse(RouteIntent.createWithParams(protocolItem.getModuleName(),
                        "open", paramsMap)).call(activity, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        callBack.callBack(result);
                    }
                });
            }

        } else if (!dispatchProtocol(fragment, protocol, jarvisWebviewData)) {
            // This point is reached only when no built-in handler matched. An empty protocol
            // leaves nothing to route, so the callback is not called.
            if (TextUtils.isEmpty(protocol)) {
                return;
            }
            try {
                // With no parameters, the protocol string goes to the router exactly as given.
                if (paramsMap == null || paramsMap.size() <= 0) {
                    Router.parse(protocol).call(activity, new Callback() {
                        @Override
                        public void onResult(Map<String, Object> result) {
                            callBack.callBack(result);
                        }
                    });
                } else {
                    String paramsStr =
                            QueryString.toFormString(paramsMap, null);
                    if (protocol.contains("?")) {
                        Router.parse(protocol + "&" + paramsStr).call(activity, new Callback() {
                            @Override
                            public void onResult(Map<String, Object> result) {
                                callBack.callBack(result);
                            }
                        });
                    } else {
                        Router.parse(protocol + "?" + paramsStr).call(activity, new Callback() {
                            @Override
                            public void onResult(Map<String, Object> result) {
                                callBack.callBack(result);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Parse or call failures are only logged, and the page's callback is not invoked.
                LogUtil.instance().e("ModuleHandlerBridge", e.getMessage());
            }
        }
    }

    @Override
    public String nameOfBridge() {
        return "moduleHandler";
    }

}
