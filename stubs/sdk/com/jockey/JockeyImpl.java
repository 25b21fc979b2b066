/*
 * Stand-in for the Jockey fork (see Jockey): the bridge's bookkeeping over one web view. The page's
 * side speaks in URLs it loads:
 *   jockey://event/ID?{"type":NAME,"payload":{...}}      a call of the handler registered under NAME
 *   jockey://callback/ID?{"payload":{...}}               its answer to native event ID
 * (the query URL-encoded). A handler's result goes back through triggerCallbackOnWebView with the
 * page's ID; native events go out through send, which subclasses write as JavaScript.
 */
package com.jockey;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.jockey.util.JockeyUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class JockeyImpl implements Jockey {

    private static final String SCHEME = "jockey://";

    private final Map<String, JockeyHandler> handlers = new HashMap<>();
    private final Map<Integer, JockeyCallback> callbacks = new HashMap<>();
    private final Gson gson = new Gson();
    private WebViewClient client = new WebViewClient();
    private OnInterceptEventListener interceptListener;

    @Override
    public void on(String type, JockeyHandler handler) {
        // In this stub a second on for the same type replaces the first handler. Jockey's own
        // implementation keeps every handler registered for a type and runs them all.
        handlers.put(type, handler);
    }

    @Override
    public void off(String type) {
        handlers.remove(type);
    }

    @Override
    public void send(String type, WebView toWebView) {
        send(type, toWebView, null, null);
    }

    @Override
    public void send(String type, WebView toWebView, Object withPayload) {
        send(type, toWebView, withPayload, null);
    }

    @Override
    public void send(String type, WebView toWebView, JockeyCallback complete) {
        send(type, toWebView, null, complete);
    }

    @Override
    public abstract void send(String type, WebView toWebView, Object withPayload, JockeyCallback complete);

    /** Answers the page's event messageId with the handler's result. */
    public abstract void triggerCallbackOnWebView(WebView webView, int messageId, String resultData);

    /** Keeps the callback that the page's answer to native event messageId reaches. */
    protected void add(int messageId, JockeyCallback callback) {
        callbacks.put(messageId, callback);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client == null ? new WebViewClient() : client;
    }

    @Override
    public void setOnInterceptEventListener(OnInterceptEventListener listener) {
        this.interceptListener = listener;
    }

    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BridgeClient());
    }

    private void process(final WebView view, String url) {
        Uri uri = Uri.parse(url);
        String id = uri.getLastPathSegment();
        Map<?, ?> message = uri.getQuery() == null ? null : gson.fromJson(uri.getQuery(), Map.class);
        Object payloadValue = message == null ? null : message.get("payload");
        @SuppressWarnings("unchecked")
        Map<Object, Object> payload = payloadValue instanceof Map ? (Map<Object, Object>) payloadValue : new HashMap<>();
        if (id == null) {
            return;
        }
        final int messageId = Integer.parseInt(id);
        if ("event".equals(uri.getHost())) {
            String type = message == null ? null : (String) message.get("type");
            if (!handlers.containsKey(type) && interceptListener != null) {
                interceptListener.onIntercept(type);
            }
            JockeyHandler handler = handlers.get(type);
            JockeyUtil.d("received-->Bridge: " + type + (handler == null ? " (no handler)" : ""));
            if (handler != null) {
                handler.doPerform(payload, new JockeyHandler.OnCompletedListener() {
                    @Override
                    public void onCompleted(String data) {
                        triggerCallbackOnWebView(view, messageId, data);
                    }
                });
            }
        } else if ("callback".equals(uri.getHost())) {
            JockeyCallback callback = callbacks.remove(messageId);
            if (callback != null) {
                callback.call(payload);
            }
        }
    }

    /** Takes the page's jockey:// URLs; hands everything else to the client set with setWebViewClient. */
    private final class BridgeClient extends WebViewClient {

        /**
         * Only the six callbacks below reach the client set with setWebViewClient. Jockey's own
         * forwarding client also passes on the other WebViewClient callbacks, such as
         * onLoadResource and onReceivedHttpAuthRequest. Here those fall back to WebViewClient's
         * defaults.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith(SCHEME)) {
                process(view, url);
                return true;
            }
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client.shouldInterceptRequest(view, url);
        }
    }
}
