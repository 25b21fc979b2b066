/*
 * Base for bridges that need no page input; dealEvent takes no arguments and returns nothing.
 */
package com.lanvitor.android.jarvis.webview.bridge;

/**
 * A native bridge: its event is dealt with each time a page binds its web view.
 */
public abstract class JarvisWebviewLocalBridge extends Bridge {

    public abstract void dealEvent();
}
