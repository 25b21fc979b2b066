/*
 * Base for handlers of built-in protocols; both sides are raw maps, and the result is set on the
 * data object rather than returned.
 */
package com.lanvitor.android.jarvis.webview.bridge;

import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

import java.util.Map;

/**
 * One of the system protocols that the moduleHandler bridge handles itself; the result goes back
 * through data.setResult.
 */
public abstract class JarvisWebviewSystemsHandler {

    public abstract void dealEvent(JarvisWebviewFragment fragment, JarvisWebviewData<Map, Map> data);
}
