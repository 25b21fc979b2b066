/*
 * Base for bridges the page calls. The runtime types of the parameter and the answer are read from
 * the generic superclass by reflection, so callers can convert JSON to F before calling
 * onTriggered and convert the T it gives back.
 */
package com.lanvitor.android.jarvis.webview.bridge;

import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A bridge the page calls by name: its parameters arrive as F, its answer goes back as T. F and T
 * are read from the subclass's type arguments.
 */
public abstract class JarvisWebviewJsBridge<F, T> extends Bridge {

    public abstract void onTriggered(JarvisWebviewFragment fragment, String url, F parameter, JsToNativeCallBack<T> callBack);

    public Type getFromType() {
        return typeArgument(0);
    }

    public Type getToType() {
        return typeArgument(1);
    }

    /**
     * Walks up from the concrete class to the class that directly extends JarvisWebviewJsBridge
     * with type arguments; for AppStatusBridge, index 0 gives Void and index 1 gives Map<String,
     * Object>.
     */
    private Type typeArgument(int index) {
        for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == JarvisWebviewJsBridge.class) {
                // If a subclass passes on its own type variable, that TypeVariable is returned
                // rather than a concrete class.
                return ((ParameterizedType) type).getActualTypeArguments()[index];
            }
        }
        // Reached for a raw subclass that gives no type arguments.
        return Object.class;
    }
}
