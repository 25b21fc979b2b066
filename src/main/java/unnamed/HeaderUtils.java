/*
 * Keeps a static reference to the shared HeaderMap and copies ArrayMap entries into it, one
 * andValue call per key; null or empty input adds nothing.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.lanvitor.fengche.fcnetwork.param.HeaderMap;

public class HeaderUtils {
    private static final HeaderMap headerMap = HeaderMap.getInstance();

    static HeaderMap getHeaderMap() {
        return headerMap;
    }

    public static void addHeaders(ArrayMap<String, String> arrayMap) {
        if (arrayMap == null || arrayMap.isEmpty()) {
            return;
        }

        for (String key : arrayMap.keySet()) {
            getHeaderMap().andValue(key, arrayMap.get(key));
        }
    }
}
