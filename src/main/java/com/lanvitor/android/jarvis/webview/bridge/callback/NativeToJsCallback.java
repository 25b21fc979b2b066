/*
 * Base for callbacks that receive the page's reply to a native event. getToType tells the caller
 * which type to convert the reply into.
 */
package com.lanvitor.android.jarvis.webview.bridge.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * The page's answer to an event that native code sent, as T (the subclass's type argument; a map
 * when none is given).
 */
public abstract class NativeToJsCallback<T> {

    public abstract void onCallBack(String eventName, Object data);

    public Type getToType() {
        // Only the direct superclass is checked, so new NativeToJsCallback<Foo>() {} gives Foo,
        // while a deeper subclass or a raw one gives Map.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Map.class;
    }
}
