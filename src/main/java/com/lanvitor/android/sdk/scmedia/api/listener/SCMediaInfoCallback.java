/*
 * One call per info event with its what and extra codes. SCMediaPlayer passes the boolean result
 * back to the player manager.
 */
package com.lanvitor.android.sdk.scmedia.api.listener;

import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;

/**
 * A player's info events (SCPlayerErrorCode's MEDIA_INFO_* values).
 */
public interface SCMediaInfoCallback {

    boolean onInfo(SCMediaPlayer mp, int what, int extra);
}
