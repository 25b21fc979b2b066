/*
 * Checks whether audio is routed to a wired headset or to Bluetooth A2DP.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.helper;

import android.content.Context;
import android.media.AudioManager;

/**
 * Whether voice plays through a headset (wired or Bluetooth), where the ear sensor does not matter.
 */
final class HeadsetHelper {

    private HeadsetHelper() {
    }

    static boolean hasHeadset(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as no headset; either a wired headset or A2DP routing
        // counts as one.
        return audio != null && (audio.isWiredHeadsetOn() || audio.isBluetoothA2dpOn());
    }
}
