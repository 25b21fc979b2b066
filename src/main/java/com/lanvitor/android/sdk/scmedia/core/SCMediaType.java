/*
 * Holder of enums passed between the api and the modules it loads: which player engine backs
 * playback, and the video synthesis animation type.
 */
package com.lanvitor.android.sdk.scmedia.core;

/**
 * Kinds the api hands to the modules it loads by name.
 */
public class SCMediaType {

    /**
     * The player behind SCPlayerManager: the system MediaPlayer or the SDK's own.
     */
    public enum PlayerType {
        SYSTEM_MEDIA_PLAYER,
        SC_MEDIA_PLAYER
    }

    /**
     * Transitions of the video synthesis (its editor module is not in the tree, see README).
     */
    public enum VideoSynthesisAnimationType {
    }
}
