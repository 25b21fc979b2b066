/*
 * Finds a live JarvisWebviewFragment and sends a named bridge message with data to its webview.
 * The referrer is used first if it is such a fragment. Otherwise the fragment held by a
 * JarvisWebviewActivity is used, and failing that the first JarvisWebviewFragment in a
 * FragmentActivity's support fragment manager.
 */
package com.lanvitor.android.jarvis.webview.core.operation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lanvitor.android.jarvis.webview.connectors.BridgeProcessor;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JarvisWebviewJokeyOperation {
    public static void sendJockey(Context context, String bridge, Map<String, Object> data, Object referrer) {
        JarvisWebviewFragment webViewFragment = null;
        // The referrer wins even when the context is also a webview activity.
        if (referrer instanceof JarvisWebviewFragment) {
            webViewFragment = (JarvisWebviewFragment) referrer;
        } else if (context instanceof JarvisWebviewActivity) {
            JarvisWebviewActivity activity = (JarvisWebviewActivity) context;
            webViewFragment = activity.getJarvisWebviewFragment();
        } else if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            if (fragments != null) {
                // Takes the first match only, and looks only at fragments this manager holds
                // directly.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof JarvisWebviewFragment) {
                        webViewFragment = (JarvisWebviewFragment) fragment;
                        break;
                    }
                }
            }
        }
        // Stops here unless the located fragment is alive, so no message is sent to a detached
        // page.
        if (!FragmentUtil.isFragmentAlive(webViewFragment)) {
            return;
        }
        // The data is copied into a new map, so the bridge never receives the caller's own map and
        // a null argument becomes an empty map.
        Map<String, Object> newMap = new HashMap<>();
        if (data != null) {
            newMap.putAll(data);
        }
        BridgeProcessor.getInstance().sendBridge(webViewFragment.getWebView(), bridge, newMap);
    }

}
