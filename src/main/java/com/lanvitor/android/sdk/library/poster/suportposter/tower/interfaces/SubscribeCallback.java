/*
 * One handler for each subscribed bridge, which receives the page's call parameters as strings.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.tower.interfaces;

import java.util.Map;

/**
 * Called when the poster page calls the bridge it was subscribed to, with the page's parameters.
 */
public interface SubscribeCallback {
    void call(Map<String, String> map);
}
