/*
 * Process-wide registry of local bridges keyed by the name each bridge reports. A bridge
 * registered under an existing name replaces the old one, and dispatchEvents calls dealEvent on
 * every registered bridge.
 */
package unnamed;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewLocalBridge;

import java.util.HashMap;
import java.util.Map;

public class LocalBridgeRegistry {

    private static LocalBridgeRegistry instance = null;
    private Map<String, JarvisWebviewLocalBridge> registeredBridges;
    private Map<String, JarvisWebviewLocalBridge> activeBridges;

    LocalBridgeRegistry() {
        registeredBridges = new HashMap<>();
        activeBridges = new HashMap<>();
    }

    public static LocalBridgeRegistry getInstance() {
        // Created on the first call; the inner check keeps two threads that both saw null from
        // creating two instances.
        if (instance == null) {
            synchronized (LocalBridgeRegistry.class) {
                if (instance == null) {
                    instance = new LocalBridgeRegistry();
                }
            }
        }

        return instance;
    }

    public void dispatchEvents() {
        // Registered bridges are copied into activeBridges and the loop runs over that copy. A
        // dealEvent that registers a bridge therefore changes registeredBridges, not the map being
        // iterated.
        activeBridges.clear();
        activeBridges.putAll(registeredBridges);

        for (String key : activeBridges.keySet()) { // 遍历map中放入的值。
            JarvisWebviewLocalBridge bridge = activeBridges.get(key);
            if (bridge != null) {
                bridge.dealEvent();
            }
        }

    }

    public void registerBridge(JarvisWebviewLocalBridge bridge) {
        registeredBridges.put(bridge.nameOfBridge(), bridge);
    }

}
