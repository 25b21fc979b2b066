/*
 * Reports the start of buffering, its progress in percent and its end, each naming the player it
 * came from.
 */
package com.lanvitor.android.sdk.scmedia.api.listener;

import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;

/**
 * A player waiting for data during playback.
 */
public interface SCMediaBufferCallback {

    void onBufferStart(SCMediaPlayer mp);

    void onBufferingUpdate(SCMediaPlayer mp, int percent);

    void onBufferEnd(SCMediaPlayer mp);
}
