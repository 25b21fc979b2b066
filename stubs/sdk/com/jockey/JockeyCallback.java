/*
 * Stand-in for the Jockey fork (see Jockey): the page's answer to an event that native code sent.
 */
package com.jockey;

import java.util.Map;

public interface JockeyCallback {
    void call(Map<Object, Object> params);
}
