/*
 * Engine-neutral player contract: data source and output setters, one listener of each kind,
 * lifecycle calls, and position and size queries, with positions as long milliseconds. Every
 * listener receives the IPlayer that fired it, so one listener object can serve several players.
 */
package com.lanvitor.android.sdk.scmedia.player.player;

import android.view.Surface;

import java.io.IOException;

/**
 * A media player engine as SCPlayerManager drives it.
 */
public interface IPlayer {

    interface OnPreparedListener {
        void onPrepared(IPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer mp);
    }

    interface OnErrorListener {
        /**
         * Returns whether the error was handled; AndroidPlayer hands the answer straight to
         * MediaPlayer.
         */
        boolean onError(IPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IPlayer mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        /**
         * sarNum over sarDen is the pixel aspect ratio: the display width is width times sarNum
         * divided by sarDen, so 720 with 4 over 3 shows 960 wide.
         */
        void onVideoSizeChanged(IPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    void setDataSource(String path) throws IOException;

    void setAudioStreamType(int streamType);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSurface(Surface surface);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Numerator of the same ratio; AndroidPlayer always gives 1.
     */
    int getVideoSarNum();

    int getVideoSarDen();
}
