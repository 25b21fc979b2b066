/*
 * JockeyImpl subclass that talks to the page's Jockey object through javascript: URLs. send
 * serialises the data with Gson and triggers a named event under a message id, registering the
 * response callback under that same id. triggerCallbackOnWebView returns a result for a message
 * id. It sends either Base64 of URL-encoded text marked encode:true, or the raw text escaped for a
 * single-quoted JavaScript string.
 */
package com.lanvitor.android.jarvis.webview.core.jockey;

import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jockey.JockeyCallback;
import com.jockey.JockeyImpl;
import com.jockey.util.JockeyUtil;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;

import java.net.URLEncoder;

public class JarvisJockeyImpl extends JockeyImpl {

    /**
     * Ids start at 0 and rise by one on every send, with or without a callback, so the first
     * message uses 0 and the second uses 1.
     */
    private int nextMessageId = 0;
    private Gson gson = GsonUtil.getGson();
    private boolean encodeData = false;//数据是否encode,默认false,encode

    public void setEncodeData(boolean encodeData) {
        this.encodeData = encodeData;
    }

    //Java向js发送消息
    @Override
    public void send(String bridgeName, WebView webView, Object data, JockeyCallback responseCallback) {
        int id = nextMessageId;
        if (responseCallback != null) {
            add(id, responseCallback);
        }
        // A null data value stays null, and String.format prints it as null, so the page receives
        // a JavaScript null.
        Object bridgeData = data != null ? gson.toJson(data) : data;

        String script = String.format("javascript:Jockey && Jockey.trigger(\"%s\", %d, %s)", bridgeName, id, bridgeData);
        JockeyUtil.d("发送-->Bridge: " + bridgeName);
        webView.loadUrl(script);
        // Incremented only after loading, so the id in the script matches the id the callback was
        // stored under.
        nextMessageId++;
    }

    //去调用js
    @Override
    public void triggerCallbackOnWebView(final WebView webView, final int messageId, final String resultData) {
        try {
            String resultScript;
            if (encodeData && resultData != null) {
                // URL-encoding and then Base64 with NO_WRAP yields one line with no quote or
                // backslash characters, so it can be placed directly inside the quoted literal.
                String encodeResult = Base64.encodeToString(URLEncoder.encode(resultData, "UTF-8").getBytes(), Base64.NO_WRAP);
                resultScript = String.format("javascript:Jockey && Jockey.triggerCallback('{\"data\":\"%s\",\"messageId\":\"%d\",\"encode\":true}')",
                        encodeResult, messageId);
            } else {
                // Here resultData is inserted as the raw value of "data", so it must already be
                // JSON text. It is escaped only so it cannot end the surrounding single-quoted
                // string.
                resultScript = String.format("javascript:Jockey && Jockey.triggerCallback('{\"data\":%s,\"messageId\":\"%d\"}')",
                        escapeJsSingleQuoted(resultData), messageId);
            }
            webView.loadUrl(resultScript);
        } catch (Exception e) {
        }
    }

    /**
     * Escapes backslash, single quote, CR, LF and U+2028/U+2029, which cannot appear raw in a
     * JavaScript string literal. For example, it's becomes it\'s. Double quotes are left alone
     * because the literal is single-quoted.
     */
    private static String escapeJsSingleQuoted(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
