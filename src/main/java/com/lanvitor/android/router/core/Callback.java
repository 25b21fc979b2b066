/*
 * A single-method interface, so it can be given as a lambda; the result arrives as a name-to-value
 * map.
 */
package com.lanvitor.android.router.core;

import java.util.Map;

/**
 * Receives the result of a route. It is registered under the call's request code
 * ("__RouterId__") and reached through {@link Router#invokeCallback(int, Map)}.
 */
public interface Callback {
    void onResult(Map<String, Object> result);
}
