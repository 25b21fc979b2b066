/*
 * A process-wide facade over the two bridge registries. registerBridge files each bridge by type:
 * local bridges go to LocalBridgeRegistry and JS bridges to WebBridgeRegistry, while null and
 * other Bridge types are dropped. Unregistering affects JS bridges only. The public methods pass
 * WebView binding, per-tag cleanup, native-to-JS events, image loading and the bridge map on to
 * WebBridgeRegistry.
 */
package com.lanvitor.android.jarvis.webview.connectors;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanvitor.android.jarvis.webview.bridge.Bridge;
import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewLocalBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.NativeToJsCallback;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.widget.webview.JarvisWebview;

import java.util.Map;

import unnamed.LocalBridgeRegistry;
import unnamed.WebBridgeRegistry;

//公开Bridge调用接口

public class BridgeProcessor {

    /**
     * Created by the first getInstance call. The lock stops two threads that both see null from
     * each creating their own instance.
     */
    private static BridgeProcessor instance;

    public static BridgeProcessor getInstance() {
        if (instance == null) {
            synchronized (BridgeProcessor.class) {
                if (instance == null) {
                    instance = new BridgeProcessor();
                }
            }
        }
        return instance;
    }


    /**
     * 注册Bridge,根据不同的类型注册到不同的Registry中
     * @param bridge 继承Bridge抽象类的实例
     * @see WebBridgeRegistry
     * @see LocalBridgeRegistry
     */
    void registerBridge(@Nullable Bridge bridge) {
        // Null is ignored, so callers can pass a factory result without checking it.
        if(bridge == null)return;
        // The local type is tested first, so an object that is both kinds is registered only in
        // LocalBridgeRegistry.
        if (bridge instanceof JarvisWebviewLocalBridge) {
            LocalBridgeRegistry.getInstance().registerBridge((JarvisWebviewLocalBridge) bridge);
        } else if (bridge instanceof JarvisWebviewJsBridge) {
            WebBridgeRegistry.getInstance().registerBridge((JarvisWebviewJsBridge) bridge);
        }
    }


    /**
     * Only JS bridges can be removed. A local bridge passed here stays registered.
     */
    void unregisterBridge(@NonNull Bridge bridge) {
        if (bridge instanceof JarvisWebviewJsBridge) {
            WebBridgeRegistry.getInstance().unregisterBridge((JarvisWebviewJsBridge) bridge);
        }
    }

    /**
     * 绑定WebView,开启JsBridge
     * @see WebBridgeRegistry#bindWebView
     */
    public void enableBridgeIn(String tag, final JarvisWebview jarvisWebview
            , WebViewClient client, JarvisWebviewFragment fragment) {
        // Every call binds the WebView under the tag first, then has the local registry dispatch
        // its events, so this happens again each time a WebView is enabled.
        WebBridgeRegistry.getInstance().bindWebView(tag, jarvisWebview, client, fragment);
        LocalBridgeRegistry.getInstance().dispatchEvents();
    }


    public void closeJarvis(String tag) {
        // The tag must be the same one given to enableBridgeIn for that page.
        WebBridgeRegistry.getInstance().clearPageBridges(tag);
    }


    /**
     * 发送 bridge 事件，带参数和回调
     *
     * @see WebBridgeRegistry#sendWithParams
     */
    public void sendBridge(WebView webView, String bridgeName, Map<String,Object> params, NativeToJsCallback callback) {
        WebBridgeRegistry.getInstance().sendWithParams(webView, bridgeName, params, callback);
    }

    /**
     * 发送 bridge 事件
     */
    public void sendBridge(WebView webView, String bridgeName) {
        // The four sendBridge overloads differ only in which WebBridgeRegistry method they call.
        // This one, with no params and no callback, uses sendEvent.
        WebBridgeRegistry.getInstance().sendEvent(webView, bridgeName);
    }

    /**
     * 发送 bridge 事件，带参数
     */
    public void sendBridge(WebView webView, String bridgeName, Map<String,Object> params) {
        WebBridgeRegistry.getInstance().sendEventWithParams(webView, bridgeName, params);
    }

    /**
     * 发送 bridge 事件，带回调
     *
     * @see WebBridgeRegistry#sendWithCallback
     */
    public void sendBridge(WebView webView, String bridgeName, NativeToJsCallback callback) {
        WebBridgeRegistry.getInstance().sendWithCallback(webView, bridgeName, callback);
    }


    /**
     * 加载图片
     * @param context context
     * @param imageView imageView
     * @param url url
     * @param tag tag
     * @see WebBridgeRegistry#loadImage
     */
    public void loadImage(Context context, ImageView imageView, String url, String tag) {
        WebBridgeRegistry.getInstance().loadImage(context, imageView, url, tag);
    }

    public void offBridge(WebView webView, String bridgeName){
        // Acts on a single WebView by bridge name, unlike closeJarvis, which clears by page tag.
        WebBridgeRegistry.getInstance().removeBridgeFromView(webView,bridgeName);
    }

    public Map<String, JarvisWebviewJsBridge> getBridgeMap() {
        return WebBridgeRegistry.getInstance().getRegisteredBridges();
    }

}
