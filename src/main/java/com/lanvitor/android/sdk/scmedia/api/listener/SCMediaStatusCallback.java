/*
 * Three callbacks, each naming the player. SCMediaPlayer answers onError with false whenever no
 * status callback is set.
 */
package com.lanvitor.android.sdk.scmedia.api.listener;

import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;

/**
 * A player's start of playback, its end, and its errors.
 */
public interface SCMediaStatusCallback {

    /** True when the error is handled. */
    boolean onError(SCMediaPlayer mp, int what, int extra);

    void onCompletion(SCMediaPlayer mp);

    void onBegan(SCMediaPlayer mp);
}
