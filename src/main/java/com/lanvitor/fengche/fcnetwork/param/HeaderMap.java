/*
 * Chainable String-to-String map, e.g. HeaderMap.getInstance().andValue("a","1").andValue("a","2")
 * holds a=2. getInstance returns a new map on each call.
 */
package com.lanvitor.fengche.fcnetwork.param;

import android.support.v4.util.ArrayMap;

/**
 * 返回 ArrayMap&lt;String, String&gt; 对象
 */
public class HeaderMap extends ArrayMap<String, String> {

    public static HeaderMap getInstance() {
        return new HeaderMap();
    }

    public HeaderMap andValue(String key, String value) {
        put(key, value);
        return this;
    }
}
