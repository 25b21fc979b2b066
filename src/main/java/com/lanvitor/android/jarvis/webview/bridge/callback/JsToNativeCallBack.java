/*
 * Adapts a Jockey completion listener into a typed reply for the web page. callBack passes null
 * through unchanged, and sends toString() when the stored Type is exactly String.class. Any other
 * Type makes it serialize the response to JSON with Gson.
 */
package com.lanvitor.android.jarvis.webview.bridge.callback;

import com.google.gson.Gson;
import com.jockey.JockeyHandler;

import java.lang.reflect.Type;

public final class JsToNativeCallBack<T> {

    private final JockeyHandler.OnCompletedListener listener;
    private final Type type;

    public JsToNativeCallBack(JockeyHandler.OnCompletedListener listener, Type type) {
        this.listener = listener;
        this.type = type;
    }

    public void callBack(T response){
        if (response == null) {
            listener.onCompleted(null);
        } else if (type == String.class){
            listener.onCompleted(response.toString());
        }else {
            listener.onCompleted(new Gson().toJson(response, type));
        }
    }
}
