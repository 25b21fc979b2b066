/*
 * Base type for every bridge; the name it returns is the key it is registered and looked up under.
 */
package com.lanvitor.android.jarvis.webview.bridge;

/**
 * A bridge registered with BridgeProcessor, under the name it gives.
 */
public abstract class Bridge {

    public abstract String nameOfBridge();
}
