/*
 * Adapter from IPlayer onto one android.media.MediaPlayer: each call forwards to the wrapped
 * player, and each listener is wrapped so its callbacks receive this adapter instead of the
 * MediaPlayer. The MediaPlayer state rules apply unchanged, so calls must keep its order:
 * setDataSource, then prepareAsync, then start once prepared. After release the instance is
 * finished, as the player field cannot be replaced.
 */
package com.lanvitor.android.sdk.scmedia.player.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * The system MediaPlayer as an IPlayer. It tells no sample aspect ratio: 1:1.
 */
public class AndroidPlayer implements IPlayer {

    /**
     * Created with the adapter and final, so one adapter drives one MediaPlayer for its whole
     * life; subclasses reach it directly.
     */
    protected final MediaPlayer player = new MediaPlayer();

    @Override
    public void setDataSource(String path) throws IOException {
        // Outside the idle state MediaPlayer throws IllegalStateException here, so reset comes
        // first when reusing the player.
        player.setDataSource(path);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // Each call replaces the earlier listener; the listener must not be null, since the
        // wrapper calls it without checking.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(AndroidPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(AndroidPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The result goes back to MediaPlayer unchanged; returning false makes MediaPlayer
                // also call the completion listener.
                return listener.onError(AndroidPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(AndroidPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(AndroidPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // MediaPlayer gives no pixel aspect ratio, so 1 and 1 are passed as sarNum and
                // sarDen, meaning square pixels.
                listener.onVideoSizeChanged(AndroidPlayer.this, width, height, 1, 1);
            }
        });
    }

    @Override
    public void prepareAsync() {
        // Returns at once; start is allowed only after the prepared listener has fired.
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long positionMs) {
        // MediaPlayer takes int milliseconds, so the long is cast; positions up to
        // Integer.MAX_VALUE pass unchanged.
        player.seekTo((int) positionMs);
    }

    @Override
    public long getCurrentPosition() {
        // The int milliseconds from MediaPlayer widen to long without change.
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // MediaPlayer gives -1 when no duration is known, as for a live stream, and it is returned
        // as is.
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        // 0 until the video size is known, or when there is no video track.
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        // Matches the 1:1 passed to the size listener, so callers see one ratio either way.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }
}
