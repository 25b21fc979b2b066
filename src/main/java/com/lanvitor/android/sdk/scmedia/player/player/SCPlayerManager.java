/*
 * Drives one underlying IPlayer, picked by the player type given at construction, through a small
 * playback state machine kept in an AtomicInteger. Callers set URLs with setup and, if wanted, a
 * surface and decoder flags, then call prepareAsync and start in either order. prepare builds a
 * fresh player on proxyUrl, wires all listeners and enters PREPAREING. The prepared listener
 * either starts playback at once, when startAfterPrepared is set, or parks in PREPARED until
 * start. Most transitions use compareAndSet so a step acts only if the expected state still holds,
 * while completion, error, stop, release and reset overwrite the state outright.
 */
package com.lanvitor.android.sdk.scmedia.player.player;

import android.media.AudioManager;
import android.view.Surface;

import com.lanvitor.android.sdk.scmedia.core.SCMediaType;
import com.lanvitor.android.sdk.scmedia.core.player.ISCPlayerCallback;
import com.lanvitor.android.sdk.scmedia.core.player.ISCPlayerManager;
import com.lanvitor.android.sdk.scmedia.core.player.SCPlayerErrorCode;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放管理
 */
public class SCPlayerManager implements ISCPlayerManager {

    /**
     * Applied only inside prepare and only when non-null, and cleared by release and reset, so it
     * must be set again before the next prepare.
     */
    private Surface surface;
    private IPlayer mediaPlayer = null;
    /**
     * This flag and the next are read only by createPlayer for SC_MEDIA_PLAYER, so a change takes
     * effect at the next prepare.
     */
    private boolean usingMediaCodec = false;
    private boolean usingOpenSLES = false;

    /**
     * Read by the prepared listener: true sends PREPAREING straight to PLAYING. It is set by start
     * before preparation ends and cleared by pause in that window.
     */
    private boolean startAfterPrepared = false;

    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PREPAREING = 1;
    private static final int CURRENT_STATE_PREPARED = 2;
    private static final int CURRENT_STATE_PLAYING = 3;
    private static final int CURRENT_STATE_PAUSE = 4;
    private static final int CURRENT_STATE_COMPLETE = 5;
    private static final int CURRENT_STATE_ERROR = 6;

    /**
     * compareAndSet on this value lets a transition happen only when the state is still the one it
     * expects.
     */
    protected volatile AtomicInteger mCurrentState = new AtomicInteger(CURRENT_STATE_NORMAL);

    private final SCMediaType.PlayerType playerType;
    private ISCPlayerCallback playerCallback;

    /**
     * Only returned by getPlayUrl; proxyUrl is the address actually handed to setDataSource.
     */
    private String playUrl;
    private String proxyUrl;

    public SCPlayerManager(SCMediaType.PlayerType playerType) {
        this.playerType = playerType;
    }

    @Override
    public void setup(String playUrl, String proxyUrl) {
        this.playUrl = playUrl;
        this.proxyUrl = proxyUrl;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void start() {
        // Already playing: no callback and no state change.
        if (mCurrentState.get() == CURRENT_STATE_PLAYING) {
            return;
        }

        // Resuming from PAUSE is reported by play(), so onStart is not sent here as well.
        if (playerCallback != null && mCurrentState.get() != CURRENT_STATE_PAUSE) {
            playerCallback.onStart();
        }

        // In NORMAL this only records the wish to play; nothing is prepared here, so prepareAsync
        // must still be called. Example: start() then prepareAsync() makes the prepared listener
        // find the flag set and go to PLAYING.
        if (mCurrentState.get() == CURRENT_STATE_NORMAL) {
            startAfterPrepared = true;

        } else if (mCurrentState.get() == CURRENT_STATE_PREPAREING) { //  prepareAsync 后，立即执行 start 方法
            startAfterPrepared = true;

        } else if (mCurrentState.get() == CURRENT_STATE_PREPARED) {
            play();

        } else if (mCurrentState.get() == CURRENT_STATE_PAUSE) {
            play();

        } else if (mCurrentState.get() == CURRENT_STATE_ERROR) {
            // prepare calls createPlayer, which releases the failed player and builds a new one.
            startAfterPrepared = true;
            prepare();

        } else if (mCurrentState.get() == CURRENT_STATE_COMPLETE) {
            play();

        }
    }

    @Override
    public void pause() {
        // The player's own pause is called only on the PLAYING to PAUSE transition.
        if (changeCurrentState(CURRENT_STATE_PLAYING, CURRENT_STATE_PAUSE)) {
            mediaPlayer.pause();

            if (playerCallback != null) {
                playerCallback.onPause();
            }
        }

        // Before preparation ends, pause cancels the pending auto-start, so the prepared listener
        // will stop in PREPARED; onPause is still reported.
        if (mCurrentState.get() == CURRENT_STATE_PREPAREING || mCurrentState.get() == CURRENT_STATE_NORMAL) {
            startAfterPrepared = false;

            if (playerCallback != null) {
                playerCallback.onPause();
            }
        }
    }

    private void play() {
        // The || stops after the first successful swap, so PREPARED or COMPLETE start playback
        // with onBegan and onStart. The state is then PLAYING, so the PAUSE check below fails and
        // only one branch runs per call.
        if (changeCurrentState(CURRENT_STATE_PREPARED, CURRENT_STATE_PLAYING)
                || changeCurrentState(CURRENT_STATE_COMPLETE, CURRENT_STATE_PLAYING)) {
            mediaPlayer.start();

            if (playerCallback != null) {
                playerCallback.onBegan();
                playerCallback.onStart();
            }
        }

        if (changeCurrentState(CURRENT_STATE_PAUSE, CURRENT_STATE_PLAYING)) {
            mediaPlayer.start();

            if (playerCallback != null) {
                playerCallback.onStart();
            }
        }
    }

    @Override
    public void prepareAsync() {
        // Ignored in every state other than NORMAL, so repeated calls while preparing or playing
        // do nothing.
        if (mCurrentState.get() == CURRENT_STATE_NORMAL) {
            prepare();
        }
    }

    private void prepare() {
        if (playerCallback != null) {
            playerCallback.onPrepare();
        }

        // Start time for the preparation-duration log written in the prepared listener.
        final long start = System.currentTimeMillis();
        try {
            createPlayer();
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IPlayer mp) {
                    SCMediaLog.logw(SCMediaLog.PLAYER_TAG, "播放准备用时 " + (System.currentTimeMillis() - start) + "ms");

                    if (playerCallback != null) {
                        playerCallback.onPrepared();
                    }

                    // With auto-start the state skips PREPARED. If stop or reset has already moved
                    // the state off PREPAREING, the swap fails and the player is not started.
                    if (startAfterPrepared) {
                        if (changeCurrentState(CURRENT_STATE_PREPAREING, CURRENT_STATE_PLAYING)) {
                            mediaPlayer.start();

                            if (playerCallback != null) {
                                playerCallback.onBegan();
                            }
                        }
                    } else {
                        // Otherwise the manager waits in PREPARED until start reaches play.
                        changeCurrentState(CURRENT_STATE_PREPAREING, CURRENT_STATE_PREPARED);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IPlayer mp) {
                    // Set unconditionally; a later start moves COMPLETE back to PLAYING through
                    // play.
                    changeCurrentState(CURRENT_STATE_COMPLETE);

                    if (playerCallback != null) {
                        playerCallback.onCompletion();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public boolean onError(IPlayer mp, int what, int extra) {
                    // The callback's return value becomes the listener's result; without a
                    // callback false is returned.
                    changeCurrentState(CURRENT_STATE_ERROR);

                    if (playerCallback != null) {
                        return playerCallback.onError(what, extra);
                    }

                    return false;
                }
            });
            mediaPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IPlayer mp, int what, int extra) {
                    // 701: buffering start, 702: buffering end
                    if (what == SCPlayerErrorCode.MEDIA_INFO_BUFFERING_START) {
                        // Buffering start and end are forwarded only while PLAYING or PAUSE and
                        // are dropped during preparation; all other info codes are always
                        // forwarded, and the listener always returns true.
                        if (mCurrentState.get() == CURRENT_STATE_PLAYING || mCurrentState.get() == CURRENT_STATE_PAUSE) {

                            if (playerCallback != null) {
                                playerCallback.onBufferStart();
                            }
                        }

                    } else if (what == SCPlayerErrorCode.MEDIA_INFO_BUFFERING_END) {
                        if (mCurrentState.get() == CURRENT_STATE_PLAYING || mCurrentState.get() == CURRENT_STATE_PAUSE) {

                            if (playerCallback != null) {
                                playerCallback.onBufferEnd();
                            }
                        }

                    } else {

                        if (playerCallback != null) {
                            playerCallback.onInfo(what, extra);
                        }
                    }

                    return true;
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IPlayer mp) {

                    if (playerCallback != null) {
                        playerCallback.onSeekComplete();
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IPlayer mp, int width, int height, int sar_num, int sar_den) {

                    if (playerCallback != null) {
                        playerCallback.onVideoSizeChanged(width, height, sar_num, sar_den);
                    }
                }
            });
            // A surface given after this point is only stored, so it is applied at the next
            // prepare.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }

            mediaPlayer.prepareAsync();

            // The state changes only after prepareAsync returns; the prepared listener expects
            // PREPAREING in its swap.
            changeCurrentState(CURRENT_STATE_PREPAREING);

        } catch (IOException e) {
            e.printStackTrace();

            if (playerCallback != null) {
                playerCallback.onError(SCPlayerErrorCode.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void createPlayer() {
        // Each prepare releases the previous player before replacing it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        switch (playerType) {
            case SYSTEM_MEDIA_PLAYER:
                mediaPlayer = new AndroidPlayer();
                break;
            case SC_MEDIA_PLAYER:
                // option categories: 1 = format, 2 = codec, 4 = player
                SCFFPlayer scffPlayer = new SCFFPlayer();
                // Both decoder flags map to player-category (4) options.
                if (usingMediaCodec) {
                    scffPlayer.setOption(4, "mediacodec-avc", 1L);
                    scffPlayer.setOption(4, "mediacodec-hevc", 1L);
                    scffPlayer.setOption(4, "mediacodec-auto-rotate", 1L);
                    scffPlayer.setOption(4, "mediacodec-handle-resolution-change", 1L);
                } else {
                    scffPlayer.setOption(4, "mediacodec", 0L);
                }

                if (usingOpenSLES) {
                    scffPlayer.setOption(4, "opensles", 1L);
                } else {
                    scffPlayer.setOption(4, "opensles", 0L);
                }

                scffPlayer.setOption(4, "overlay-format", "fcc-_es2");
                scffPlayer.setOption(4, "framedrop", 1L);

                // Set to 0 so the player does not start on its own; starting is left to the
                // prepared listener and play.
                scffPlayer.setOption(4, "start-on-prepared", 0L);

                scffPlayer.setOption(1, "http-detect-range-support", 0L);

                scffPlayer.setOption(2, "skip_loop_filter", 48L);

                // set log level
                if (SCMediaLog.getLevel() == SCMediaLog.LOG_DEBUG) {
                    scffPlayer.setLogLevel(3);
                } else if (SCMediaLog.getLevel() == SCMediaLog.LOG_WARN) {
                    scffPlayer.setLogLevel(5);
                } else if (SCMediaLog.getLevel() == SCMediaLog.LOG_ERROR) {
                    scffPlayer.setLogLevel(6);
                }

                mediaPlayer = scffPlayer;
                break;
        }
    }

    /**
     * Unconditional set, used where the new state applies whatever the current one is.
     */
    private void changeCurrentState(int state) {
        mCurrentState.set(state);
    }

    /**
     * True only if the state equalled expect and was swapped to update.
     */
    private boolean changeCurrentState(int expect, int update) {
        return mCurrentState.compareAndSet(expect, update);
    }

    @Override
    public void setPlayerCallback(ISCPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public void stop() {
        // The player is stopped only while PLAYING or PAUSE, but the state always returns to
        // NORMAL so a later prepareAsync is accepted.
        if (mediaPlayer != null && (mCurrentState.get() == CURRENT_STATE_PLAYING ||
                mCurrentState.get() == CURRENT_STATE_PAUSE)) {
            mediaPlayer.stop();
        }
        changeCurrentState(CURRENT_STATE_NORMAL);
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Nulling the reference means the next prepare builds a new player without another
            // release.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        surface = null;
        changeCurrentState(CURRENT_STATE_NORMAL);
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            // The instance is kept; the next prepare releases it in createPlayer anyway.
            mediaPlayer.reset();
        }
        surface = null;
        changeCurrentState(CURRENT_STATE_NORMAL);
    }

    @Override
    public int getVideoSarNum() {
        return mediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return mediaPlayer.getVideoSarDen();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setUsingMediaCodec(boolean usingMediaCodec) {
        this.usingMediaCodec = usingMediaCodec;
    }

    @Override
    public void setUsingOpenSLES(boolean usingOpenSLES) {
        this.usingOpenSLES = usingOpenSLES;
    }

    @Override
    public void setStartAfterPrepared(boolean startAfterPrepared) {
        this.startAfterPrepared = startAfterPrepared;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long position) throws IllegalStateException {
        if (playerCallback != null) {
            // onSeek goes out before the seek is issued; the end of the seek arrives through the
            // seek-complete listener.
            playerCallback.onSeek();
        }
        mediaPlayer.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        long currentPosition = mediaPlayer.getCurrentPosition();
        SCMediaLog.logd(SCMediaLog.PLAYER_TAG, "currentPosition = " + currentPosition);
        return currentPosition;
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSE and COMPLETE.
        return (mCurrentState.get() != CURRENT_STATE_NORMAL
                && mCurrentState.get() != CURRENT_STATE_PREPAREING
                && mCurrentState.get() != CURRENT_STATE_ERROR);
    }
}
