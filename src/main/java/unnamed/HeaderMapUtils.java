/*
 * Reads string maps without null checks at the call site: an absent value comes back as "", and a
 * null map counts as empty.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

/**
 * Reads header maps for TokenHeaderInterceptor; a missing value is sent as "".
 */
class HeaderMapUtils {
    /**
     * map itself must not be null here, because only isNotEmpty accepts a null map.
     */
    static String getValue(String key, ArrayMap<String, String> map) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    static boolean isNotEmpty(ArrayMap<String, String> map) {
        return map != null && !map.isEmpty();
    }
}
