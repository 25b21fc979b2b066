/*
 * Builds string maps one entry at a time.
 */
package com.lanvitor.android.jarvis.webview.bridge.util;

import java.util.HashMap;
import java.util.Map;

public class DataUtil {

    /**
     * Puts the value under the key into the map, a new one when map is null, and returns the map.
     */
    public static Map<String, String> putData(Map<String, String> map, String key, String value) {
        // Because the map is returned, calls chain: putData(putData(null, "a", "1"), "b", "2")
        // gives {a=1, b=2}. A map that is passed in is changed in place.
        Map<String, String> result = map == null ? new HashMap<String, String>() : map;
        result.put(key, value);
        return result;
    }
}
