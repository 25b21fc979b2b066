/*
 * Wraps an ISCPlayerManager made by name through SCClassCreator with the chosen player type, and
 * fails at construction if none can be made. Commands go straight to the manager. The manager's
 * events come back through one Events object and fan out to whichever status, buffer and info
 * callbacks are set at that moment. Seeks and reads are guarded by isInPlaybackState, so outside
 * playback a seek does nothing.
 */
package com.lanvitor.android.sdk.scmedia.api.player;

import android.view.Surface;

import com.lanvitor.android.sdk.scmedia.api.cache.SCMediaCache;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaBufferCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaExtendStatusCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaInfoCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaStatusCallback;
import com.lanvitor.android.sdk.scmedia.core.SCMediaType;
import com.lanvitor.android.sdk.scmedia.core.player.ISCPlayerCallback;
import com.lanvitor.android.sdk.scmedia.core.player.ISCPlayerManager;
import com.lanvitor.android.sdk.scmedia.core.util.SCClassCreator;

import java.util.Map;

/**
 * The SDK's player: the player module's manager, loaded by name, with the api's callbacks. With
 * needCache (the default) a URL plays through the media cache's proxy once the cache is installed.
 * Position, duration and size read 0 outside playback.
 */
public class SCMediaPlayer {

    /**
     * Must name a class that implements ISCPlayerManager, because the constructor casts the
     * created object to it.
     */
    private static final String className = "com.lanvitor.android.sdk.scmedia.player.player.SCPlayerManager";

    private final ISCPlayerManager manager;
    /**
     * Read only inside setDataSource, so a change affects the next data source, not the current
     * one.
     */
    private boolean needCache = true;
    /**
     * Callbacks may be null or swapped at any time, because Events reads the current field on each
     * event.
     */
    private SCMediaStatusCallback statusCallback;
    private SCMediaBufferCallback bufferCallback;
    private SCMediaInfoCallback infoCallback;

    public SCMediaPlayer(SCMediaType.PlayerType playerType) {
        // The args map keys each constructor argument by its class; here the only argument is the
        // player type.
        Map<Class, Object> args = SCClassCreator.createArgs();
        args.put(SCMediaType.PlayerType.class, playerType);
        Object manager = SCClassCreator.createInstance(className, args);
        if (manager == null) {
            // A null from SCClassCreator means no manager could be made, and the player would be
            // unusable without one.
            throw new RuntimeException("SCMediaPlayer初始化错误");
        }
        this.manager = (ISCPlayerManager) manager;
        // Events is registered once, so callbacks set later still receive events without
        // registering again.
        this.manager.setPlayerCallback(new Events());
    }

    public void setUsingOpenSLES(boolean usingOpenSLES) {
        manager.setUsingOpenSLES(usingOpenSLES);
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        manager.setUsingMediaCodec(usingMediaCodec);
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setStatusCallback(SCMediaStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void setBufferCallback(SCMediaBufferCallback bufferCallback) {
        this.bufferCallback = bufferCallback;
    }

    public void setInfoCallback(SCMediaInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    public void setDataSource(String url) {
        // The manager gets the original URL and the URL to play. With caching on, setDataSource(u)
        // becomes setup(u, SCMediaCache.getProxyUrl(u)); with it off, both arguments are u.
        manager.setup(url, needCache ? SCMediaCache.getProxyUrl(url) : url);
    }

    public String getPlayUrl() {
        return manager.getPlayUrl();
    }

    public void setSurface(Surface surface) {
        manager.setSurface(surface);
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        manager.setStartAfterPrepared(startAfterPrepared);
    }

    public void prepareAsync() {
        manager.prepareAsync();
    }

    public void start() {
        manager.start();
    }

    public void pause() {
        manager.pause();
    }

    public void stop() {
        manager.stop();
    }

    public void reset() {
        manager.reset();
    }

    public void release() {
        manager.release();
    }

    public void seekTo(long positionMs) {
        // A seek outside playback is dropped silently, not queued until the player is prepared.
        if (manager.isInPlaybackState()) {
            manager.seekTo(positionMs);
        }
    }

    public boolean isInPlaybackState() {
        return manager.isInPlaybackState();
    }

    public boolean isPlaying() {
        // The playback state is checked first, so the manager is never asked whether it is playing
        // while outside playback.
        return manager.isInPlaybackState() && manager.isPlaying();
    }

    public long getCurrentPosition() {
        return manager.isInPlaybackState() ? manager.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return manager.isInPlaybackState() ? manager.getDuration() : 0;
    }

    public int getVideoWidth() {
        return manager.isInPlaybackState() ? manager.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return manager.isInPlaybackState() ? manager.getVideoHeight() : 0;
    }

    /** The manager's events, told to the api's callbacks; the steps between only to an extended one. */
    private final class Events implements ISCPlayerCallback {

        /**
         * Resolved on every event, so an extended callback set later receives the in-between steps
         * from then on.
         */
        private SCMediaExtendStatusCallback extended() {
            return statusCallback instanceof SCMediaExtendStatusCallback ? (SCMediaExtendStatusCallback) statusCallback : null;
        }

        @Override
        public void onBegan() {
            if (statusCallback != null) statusCallback.onBegan(SCMediaPlayer.this);
        }

        @Override
        public void onCompletion() {
            if (statusCallback != null) statusCallback.onCompletion(SCMediaPlayer.this);
        }

        @Override
        public boolean onError(int what, int extra) {
            // With no status callback the error counts as unhandled.
            return statusCallback != null && statusCallback.onError(SCMediaPlayer.this, what, extra);
        }

        @Override
        public boolean onInfo(int what, int extra) {
            // With no info callback every info event counts as unhandled.
            return infoCallback != null && infoCallback.onInfo(SCMediaPlayer.this, what, extra);
        }

        @Override
        public void onPause() {
            // Pause, like the other in-between steps, reaches only an extended status callback; a
            // plain status callback never hears it.
            if (extended() != null) extended().onPause(SCMediaPlayer.this);
        }

        @Override
        public void onPrepare() {
            if (extended() != null) extended().onPrepare(SCMediaPlayer.this);
        }

        @Override
        public void onPrepared() {
            if (extended() != null) extended().onPrepared(SCMediaPlayer.this);
        }

        @Override
        public void onSeek() {
            if (extended() != null) extended().onSeek(SCMediaPlayer.this);
        }

        @Override
        public void onSeekComplete() {
            if (extended() != null) extended().onSeekComplete(SCMediaPlayer.this);
        }

        @Override
        public void onStart() {
            if (extended() != null) extended().onStart(SCMediaPlayer.this);
        }

        /**
         * Size changes reach no callback here; the size is available only through getVideoWidth
         * and getVideoHeight.
         */
        @Override
        public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        }

        @Override
        public void onBufferStart() {
            // Buffer start and end go to the buffer callback whatever status callback is set.
            if (bufferCallback != null) bufferCallback.onBufferStart(SCMediaPlayer.this);
        }

        @Override
        public void onBufferEnd() {
            if (bufferCallback != null) bufferCallback.onBufferEnd(SCMediaPlayer.this);
        }
    }
}
