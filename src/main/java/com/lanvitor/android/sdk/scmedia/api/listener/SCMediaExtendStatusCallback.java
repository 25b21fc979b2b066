/*
 * Adds calls for prepare, prepared, start, pause, seek and seek complete. SCMediaPlayer delivers
 * these only when its status callback implements this interface.
 */
package com.lanvitor.android.sdk.scmedia.api.listener;

import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;

/**
 * A status callback that is also told of each step between.
 */
public interface SCMediaExtendStatusCallback extends SCMediaStatusCallback {

    void onPrepare(SCMediaPlayer mp);

    void onPrepared(SCMediaPlayer mp);

    void onStart(SCMediaPlayer mp);

    void onPause(SCMediaPlayer mp);

    void onSeek(SCMediaPlayer mp);

    void onSeekComplete(SCMediaPlayer mp);
}
