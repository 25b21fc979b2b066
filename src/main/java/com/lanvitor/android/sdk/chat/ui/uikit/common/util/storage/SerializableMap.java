/*
 * Wraps a string map as one Serializable value; the map is kept as given, so serializing succeeds
 * only if its runtime class is serializable.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage;

import java.io.Serializable;
import java.util.Map;

/**
 * A map of strings carried as one Serializable extra of an intent.
 */
public class SerializableMap implements Serializable {

    private final Map<String, String> map;

    public SerializableMap(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
