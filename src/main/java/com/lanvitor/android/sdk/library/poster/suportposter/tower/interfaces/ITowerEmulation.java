/*
 * Links native code to a poster page by bridge name: subscribe routes the page's calls to a
 * callback, and setResult answers under the same name, while onCreate and onDestroy bound the
 * page's life.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.tower.interfaces;

import java.util.Map;

/**
 * The poster page as the host's web container shows it, registered with PosterTowerPlugin.onCreate:
 * the poster bridges are subscribed on it, and each bridge's result goes back to the page through
 * it.
 */
public interface ITowerEmulation {

    void onCreate();

    void onDestroy();

    /**
     * From now on a call of the page to this bridge reaches the callback.
     */
    void subscribe(String bridge, SubscribeCallback callback);

    /**
     * Hands the result of a bridge call back to the page.
     */
    void setResult(String bridge, Map<String, Object> result);
}
