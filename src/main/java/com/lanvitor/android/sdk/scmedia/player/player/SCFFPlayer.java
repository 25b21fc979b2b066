/*
 * Stand-in for the SDK's own FFmpeg player engine, whose native library the tree does not hold: it
 * plays through the system MediaPlayer (AndroidPlayer). The engine's options (category 1 format,
 * 2 codec, 4 player) and log level are kept, and mean nothing to the system player.
 */
package com.lanvitor.android.sdk.scmedia.player.player;

import java.util.HashMap;
import java.util.Map;

/**
 * All playback is AndroidPlayer's; this class adds only setters for options and a log level.
 */
public class SCFFPlayer extends AndroidPlayer {

    /**
     * Keyed as category and name joined by a colon: setOption(4, "x", 1) stores under "4:x", and a
     * later value for that key replaces it whatever its type.
     */
    private final Map<String, Object> options = new HashMap<>();
    private int logLevel;

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
