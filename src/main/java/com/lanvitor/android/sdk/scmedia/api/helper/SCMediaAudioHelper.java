/*
 * Plays a list of audio URLs through an SCMediaPlayer: setup stores the list, start plays its
 * first entry, and each completion plays the next entry until none remain. When a track begins,
 * the remaining URLs go to SCMediaCache for prefetching, which does nothing unless the cache was
 * installed. The player's status, buffer and info events pass through wrappers that forward them
 * to the callbacks given to SCAudioOptionBuilder, with the status wrapper also driving the
 * playlist steps. An AudioManager taken from the Context switches the speakerphone and audio mode.
 */
package com.lanvitor.android.sdk.scmedia.api.helper;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.lanvitor.android.sdk.scmedia.api.cache.SCMediaCache;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaBufferCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaInfoCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaStatusCallback;
import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "ConstantConditions"})
public class SCMediaAudioHelper {

    private AudioManager audioManager;
    private SCMediaPlayer mediaPlayer;
    private List<String> urls;
    private List<String> prefetchUrls;

    private SCMediaBufferCallback bufferCallback;
    private SCMediaStatusCallback statusCallback;
    private SCMediaInfoCallback mediaInfoCallback;

    private SCMediaAudioHelper(Context context, SCAudioOptionBuilder builder) {
        initPlayer(builder);
        initAudioManager(context);
    }

    private void initAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings("ConstantConditions")
    private void initPlayer(SCAudioOptionBuilder builder) {
        // Player type and decoder flags come from the builder, whose defaults are set in
        // SCMediaBaseOptionBuilder.
        mediaPlayer = new SCMediaPlayer(builder.playerType);
        mediaPlayer.setUsingOpenSLES(builder.usingOpenSLES);
        mediaPlayer.setUsingMediaCodec(builder.usingMediaCodec);
        mediaPlayer.setNeedCache(builder.needCache);
        mediaInfoCallback = builder.mediaInfoCallback;
        bufferCallback = builder.bufferCallback;
        statusCallback = builder.statusCallback;
        mediaPlayer.setStatusCallback(new SCMediaStatusCallback() {
            @Override
            public boolean onError(SCMediaPlayer mp, int what, int extra) {
                // Without a user callback the wrapper returns true; with one, the user's return
                // value is passed back to the player.
                if (statusCallback != null) {
                    return statusCallback.onError(mp, what, extra);
                }
                return true;
            }

            @Override
            public void onCompletion(SCMediaPlayer mp) {
                if (statusCallback != null) {
                    statusCallback.onCompletion(mp);
                }
                // The user callback runs first, and then the next remaining URL, if there is one,
                // is started through doStart.
                if (prefetchUrls != null && prefetchUrls.size() != 0) {
                    doStart(prefetchUrls);
                }
            }

            @Override
            public void onBegan(SCMediaPlayer mp) {
                if (statusCallback != null) {
                    statusCallback.onBegan(mp);
                }
                // Prefetching starts only after the current track has begun, using the URLs still
                // left in the list.
                doPrefetch();
            }
        });
        mediaPlayer.setBufferCallback(new SCMediaBufferCallback() {
            @Override
            public void onBufferStart(SCMediaPlayer mp) {
                if (bufferCallback != null) {
                    bufferCallback.onBufferStart(mp);
                }
            }

            @Override
            public void onBufferingUpdate(SCMediaPlayer mp, int percent) {
                if (bufferCallback != null) {
                    bufferCallback.onBufferingUpdate(mp, percent);
                }
            }

            @Override
            public void onBufferEnd(SCMediaPlayer mp) {
                if (bufferCallback != null) {
                    bufferCallback.onBufferEnd(mp);
                }
            }
        });
        mediaPlayer.setInfoCallback(new SCMediaInfoCallback() {
            @Override
            public boolean onInfo(SCMediaPlayer mp, int what, int extra) {
                if (mediaInfoCallback != null) {
                    return mediaInfoCallback.onInfo(mp, what, extra);
                }
                return true;
            }
        });
    }

    public void setup(String url) {
        if (url == null && urls == null) {
            throw new IllegalArgumentException("播放的URL不能为空");
        }
        // A single URL becomes a one-element list and goes through the list overload.
        List<String> urls = new ArrayList<>();
        urls.add(url);
        setup(urls);
    }

    public void setup(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            throw new IllegalArgumentException("播放的URL不能为空");
        }
        // Copied so that later changes to the caller's list do not affect the playlist; playback
        // then consumes this copy.
        this.urls = new ArrayList<>(urls);
    }

    public void start() {
        if (urls == null || urls.isEmpty()) {
            throw new IllegalArgumentException("播放的URL不能为空");
        }
        // Stops any current playback before the first track is loaded.
        mediaPlayer.stop();
        doStart(urls);
    }

    private void doStart(List<String> urls) {
        // Removes the head from the passed list itself, so start consumes this.urls. With three
        // URLs, one start leaves two, and urls and prefetchUrls are then the same list.
        String start = urls.remove(0);
        this.prefetchUrls = urls;
        mediaPlayer.reset();
        mediaPlayer.setDataSource(start);
        // Combined with prepareAsync, this tells the player to begin once the asynchronous
        // preparation completes.
        mediaPlayer.setStartAfterPrepared(true);
        mediaPlayer.prepareAsync();
        mediaPlayer.start();
    }

    private void doPrefetch() {
        if (prefetchUrls == null || prefetchUrls.size() == 0) {
            return;
        }
        // Uses the one-argument overload, which requests 100 percent of each remaining URL.
        SCMediaCache.prefetchTask(this.prefetchUrls);
    }


    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public void release() {
        mediaPlayer.release();
    }

    public void setSpeakerphoneOn(boolean on) {
        // Speaker on uses MODE_NORMAL. Speaker off switches to a call mode: MODE_IN_COMMUNICATION
        // from Lollipop on and MODE_IN_CALL before it.
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    public static class SCAudioOptionBuilder extends SCMediaBaseOptionBuilder<SCAudioOptionBuilder, SCMediaAudioHelper> {

        /**
         * The only audio-specific option; the shared options live in SCMediaBaseOptionBuilder.
         */
        private boolean usingOpenSLES = false;

        public SCAudioOptionBuilder setUsingOpenSLES(boolean using) {
            this.usingOpenSLES = using;
            return this;
        }

        @Override
        public SCMediaAudioHelper build(Context context) {
            return new SCMediaAudioHelper(context, this);
        }

    }


}
