/*
 * Connects JavaScript bridges to WebViews through Jockey. registerBridge fills a global map.
 * bindWebView sets up a Jockey on a page's view and fills pageBridges from that page's stored map,
 * or from the global map for a new page key. When the page calls a bridge by name, the intercept
 * listener looks it up in pageBridges and installs a handler that converts the call's parameters
 * and supplies a callback for the reply. The Jockey is kept in the view's tag, and the send
 * methods read it from there, so they expect a view that bindWebView has set up. pageBridges and
 * currentPageKey follow the latest bind, and currentUrl holds the last URL any bound view
 * reported.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jockey.Jockey;
import com.jockey.JockeyCallback;
import com.jockey.JockeyHandler;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.callback.NativeToJsCallback;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.LoadImageBridge;
import com.lanvitor.android.jarvis.webview.connectors.BuriedPointHelper;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewManager;
import com.lanvitor.android.jarvis.webview.core.jockey.JarvisJockeyImpl;
import com.lanvitor.android.jarvis.webview.core.widget.webview.JarvisWebview;
import com.lanvitor.android.jarvis.webview.core.widget.webview.listener.OnLoadUrlListener;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.jarvis.webview.util.MyBitmapUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WebBridgeRegistry {

    private static final WebBridgeRegistry INSTANCE = new WebBridgeRegistry();
    private static int jockeyTagId = R.id.jockey_tag;
    /**
     * Bridges from registerBridge, keyed by name. A page key bound for the first time is mapped to
     * this map itself, not to a copy.
     */
    private Map<String, JarvisWebviewJsBridge> globalBridges = new HashMap<>();
    /**
     * The current page's bridges, refilled on every bindWebView. Incoming calls, removals and
     * loadImage look bridges up here.
     */
    private Map<String, JarvisWebviewJsBridge> pageBridges = new HashMap<>();
    /**
     * For each page key, the bridge map that a later bindWebView of that page copies into
     * pageBridges.
     */
    private Map<String, Map<String, JarvisWebviewJsBridge>> bridgesByPage = new HashMap<>();
    private String currentPageKey;
    private String currentUrl;

    WebBridgeRegistry() {
    }

    public static WebBridgeRegistry getInstance() {
        return INSTANCE;
    }

    public void bindWebView(final String pageKey, final JarvisWebview view, WebViewClient client, final JarvisWebviewFragment fragment) {
        if (TextUtils.isEmpty(pageKey)) {
            return;
        }
        // Each bind creates a new Jockey, ties it to the view and client, and hands it to the
        // fragment.
        final Jockey jockey = new JarvisJockeyImpl();
        jockey.setWebViewClient(client);
        jockey.configure(view);
        fragment.setJockey(jockey);

        view.setOnLoadUrlListener(new OnLoadUrlListener() {
            @Override
            public void onChange(String newUrl) {
                // Every bound view writes this one shared field, and bridges receive its value as
                // the page URL.
                currentUrl = newUrl;
            }
        });
        currentPageKey = pageKey;
        //注册bridge
        pageBridges.clear();
        // A known page key reuses its stored map, so bridges removed for that page stay removed. A
        // new key is mapped to globalBridges itself, so bridges registered later also reach it on
        // its next bind.
        Map<String, JarvisWebviewJsBridge> jsBridgeListInThisPage = bridgesByPage.get(pageKey);
        if (jsBridgeListInThisPage == null) {
            pageBridges.putAll(globalBridges);
            bridgesByPage.put(pageKey, globalBridges);
        } else {
            pageBridges.putAll(jsBridgeListInThisPage);
        }

        jockey.setOnInterceptEventListener(new Jockey.OnInterceptEventListener() {//set listener
            @Override
            public boolean onIntercept(final String bridgeName) {
                // Only a bridge in pageBridges whose own name equals the requested name gets a
                // handler. pageBridges is read when the call arrives, so it reflects the latest
                // bind, which may be a different view.
                final JarvisWebviewJsBridge bridge = pageBridges.get(bridgeName);

                if (bridge != null && !TextUtils.isEmpty(bridge.nameOfBridge()) && bridge.nameOfBridge().equals(bridgeName)) {
                  jockey.on(bridgeName, new JockeyHandler() {
                      @Override
                      public void doPerform(Map<Object, Object> params, JockeyHandler.OnCompletedListener completed) {
                          LogUtil.instance().e("bridgeName: " + bridgeName + " ");
                          final Activity activity = JarvisWebviewManager.getActivity(fragment);
                          // The buried point is recorded only while the fragment still has an
                          // activity.
                          if (activity != null) {
                              BuriedPointHelper.addBuriedPoint(activity, bridgeName, params);
                          }

                          //拦截到事件了就生成一个JsToNativeCallBack对象，用于回调js
                          Type toType = bridge.getToType();
                          Type fromType = bridge.getFromType();
                          JsToNativeCallBack nativeToJsCallback = new JsToNativeCallBack(completed, toType);
                          if (fromType == String.class) {
                              bridge.onTriggered(fragment, currentUrl, params.toString(), nativeToJsCallback);
                          } else {
                              //把参数由HashMap格式转换为json格式，再转换为fromType对象
                              bridge.onTriggered(fragment, currentUrl,
                                      GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(params), fromType), nativeToJsCallback);
                          }
                      }
                  });
                    return true;
                }
                return false;
            }
        });
        //把jockey添加到tag中。
        view.setTag(R.id.jockey_tag, jockey);
    }

    /**
     * Sends an event with data to the page. The reply goes to the callback as the raw map when its
     * toType is String.class, otherwise as a Gson round trip to that type.
     */
    public void sendWithParams(WebView view, final String name, Map<String, Object> data, final NativeToJsCallback callback) {
        Jockey jockey = (Jockey) view.getTag(jockeyTagId);
        jockey.send(name, view, data, new JockeyCallback() {
            @Override
            public void call(final Map<Object, Object> params) {
                Type type = callback.getToType();
                if (type == String.class) {
                    callback.onCallBack(name, params);
                } else {
                    GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(params), type);
                    callback.onCallBack(name, GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(params), type));
                }
            }
        });
    }

    /**
     * Handles the reply in the same way as sendWithParams, for an event sent without data.
     */
    public void sendWithCallback(WebView view, final String name, final NativeToJsCallback callback) { //主动调用js function
        Jockey jockey = (Jockey) view.getTag(jockeyTagId);
        jockey.send(name, view, new JockeyCallback() {
            @Override
            public void call(final Map<Object, Object> params) {
                Type type = callback.getToType();
                if (type == String.class) {
                    callback.onCallBack(name, params);
                } else {
                    GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(params), type);
                    callback.onCallBack(name, GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(params), type));
                }
            }
        });
    }

    /**
     * These two sends pass no callback, so any reply is not handled here.
     */
    public void sendEvent(WebView view, String eventName) {
        Jockey jockey = (Jockey) view.getTag(jockeyTagId);
        jockey.send(eventName, view);
    }

    public void sendEventWithParams(WebView view, String eventName, Map<String, Object> params) {
        Jockey jockey = (Jockey) view.getTag(jockeyTagId);
        jockey.send(eventName, view, params);
    }

    /**
     * A null view or a view without a Jockey is ignored. Otherwise the handler is removed from
     * that view even when pageBridges has no matching bridge.
     */
    public void removeBridgeFromView(WebView webview, String eventName) {
        if (webview == null) {
            return;
        }
        Jockey jockey = (Jockey) webview.getTag(jockeyTagId);
        if (jockey != null) {
            jockey.off(eventName);
            JarvisWebviewJsBridge bridge = pageBridges.get(eventName);
            if (bridge != null && !TextUtils.isEmpty(bridge.nameOfBridge())) {
                if (TextUtils.equals(eventName, bridge.nameOfBridge())) {
                    pageBridges.remove(bridge.nameOfBridge());
                    // The current page key maps to a copy of pageBridges, which a later
                    // bindWebView of that page uses to refill pageBridges.
                    bridgesByPage.put(currentPageKey, new HashMap<>(pageBridges));
                }
            }
        }
    }

    /**
     * 自定义注册事件
     */
    public void registerBridge(JarvisWebviewJsBridge bridge) {
        // A null bridge is ignored, and an empty name throws RuntimeException. The bridge only
        // enters globalBridges, so the current pageBridges gains it on a later bind, and only for
        // page keys still mapped to globalBridges.
        if (bridge == null) {
            return;
        }
        if (!TextUtils.isEmpty(bridge.nameOfBridge())) {
            globalBridges.put(bridge.nameOfBridge(), bridge);

        } else {
            throw new RuntimeException("bridgeName is empty");
        }
    }

    /**
     * Removes the bridge only from globalBridges; pageBridges and per-page copies keep it.
     */
    public void unregisterBridge(JarvisWebviewJsBridge jsBridge) {
        if (jsBridge == null) {
            return;
        }
        if (!TextUtils.isEmpty(jsBridge.nameOfBridge())) {
            globalBridges.remove(jsBridge.nameOfBridge());
        }
    }

    public void loadImage(Context context, ImageView imageView, String url, String placeHolderUrl) {
        // Uses the current page's bridge registered as LoadImageBridge when there is one,
        // otherwise falls back to MyBitmapUtil.
        LoadImageBridge bridge = (LoadImageBridge) pageBridges.get("LoadImageBridge");
        if (bridge != null) {
            bridge.loadImage(context, imageView, url, placeHolderUrl);
        } else {
            MyBitmapUtil.getInstance().disPlay(imageView, url);
        }
    }

    public void clearPageBridges(String pageUrl) {
        // After removal, the next bindWebView with this key starts again from globalBridges.
        bridgesByPage.remove(pageUrl);
    }

    public Map<String, JarvisWebviewJsBridge> getRegisteredBridges() {
        // A new map holding the same bridges, so callers cannot change globalBridges through it.
        return new HashMap<>(globalBridges);
    }
}
