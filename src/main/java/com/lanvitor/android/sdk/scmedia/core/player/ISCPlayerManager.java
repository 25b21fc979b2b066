/*
 * Declares a player: setup with a URL, options for MediaCodec, OpenSL ES and auto-start, a surface
 * and a callback, then prepareAsync and playback control. start, stop, pause and seekTo declare
 * IllegalStateException.
 */
package com.lanvitor.android.sdk.scmedia.core.player;

import android.view.Surface;

/**
 * 播放器接口
 */
public interface ISCPlayerManager {

    void setup(String url, String debug);

    void setPlayerCallback(ISCPlayerCallback callback);

    void setUsingMediaCodec(boolean usingMediaCodec);

    void setUsingOpenSLES(boolean usingOpenSles);

    void setStartAfterPrepared(boolean startAfterPrepared);

    void setSurface(Surface surface);

    void prepareAsync();

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void reset();

    void release();

    boolean isPlaying();

    boolean isInPlaybackState();

    long getCurrentPosition();

    long getDuration();

    int getVideoHeight();

    int getVideoWidth();

    /**
     * Takes the position in milliseconds, as its parameter name states.
     */
    void seekTo(long positionMs) throws IllegalStateException;

    /**
     * The sample aspect ratio is split into this numerator and the denominator below, like sarNum
     * and sarDen in onVideoSizeChanged.
     */
    int getVideoSarNum();

    int getVideoSarDen();

    String getPlayUrl();
}
