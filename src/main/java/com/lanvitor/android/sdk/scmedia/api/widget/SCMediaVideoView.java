/*
 * Owns one player and a TextureView and routes every player event through the inner Events object.
 * Events first updates the controller with a state code, then forwards the event to the user's
 * status or buffer callback. The surface reaches the player either when the texture becomes
 * available or at start, whichever comes later. The texture is refitted after preparing, at
 * playback start, on a size change and on an aspect change, so the chosen fit follows both the
 * video size and the view size.
 */
package com.lanvitor.android.sdk.scmedia.api.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaBufferCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaExtendStatusCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaStatusCallback;
import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;
import com.lanvitor.android.sdk.scmedia.core.SCMediaType;

/**
 * A view that plays a video on a TextureView with an SCMediaPlayer, telling its callbacks and its
 * media controller what the player does.
 */
public class SCMediaVideoView extends FrameLayout {

    /**
     * Codes sent to the controller through tell(); each player event maps to at most one of them.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_BUFFERING_START = 6;
    public static final int STATE_BUFFERING_END = 7;

    /** The video keeps its shape inside the view. */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    /** The video fills the view. */
    public static final int AR_MATCH_PARENT = 1;

    /** The controls over the video: told the view, then each change of the player's state. */
    public interface MediaController {
        void setVideoView(SCMediaVideoView videoView);

        void onStateChanged(int state);
    }

    /**
     * Created once in the constructor; every playback call on the view goes straight to it.
     */
    protected SCMediaPlayer mPlayer;
    private TextureView mTextureView;
    /**
     * Non-null only while the texture is available; start reads it to attach the surface.
     */
    private Surface mSurface;
    private MediaController mMediaController;
    private SCMediaStatusCallback mStatusCallback;
    private SCMediaBufferCallback mBufferCallback;
    private int mAspectRatio = AR_ASPECT_FIT_PARENT;

    public SCMediaVideoView(Context context) {
        this(context, null);
    }

    public SCMediaVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SCMediaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new SurfaceListener());
        // Centered, so a fitted texture smaller than the view sits in its middle.
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPlayer = new SCMediaPlayer(SCMediaType.PlayerType.SC_MEDIA_PLAYER);
        // One Events object serves as both callbacks, so the view sees every event before the
        // user's callbacks do.
        Events events = new Events();
        mPlayer.setStatusCallback(events);
        mPlayer.setBufferCallback(events);
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
        // The controller gets this view at once so it can call back into playback; a null
        // controller throws here.
        controller.setVideoView(this);
    }

    public void setStatusCallback(SCMediaStatusCallback callback) {
        mStatusCallback = callback;
    }

    public void setBufferCallback(SCMediaBufferCallback callback) {
        mBufferCallback = callback;
    }

    /** One of AR_ASPECT_FIT_PARENT, AR_MATCH_PARENT. */
    public void changeAspectRatio(int aspectRatio) {
        // Takes effect immediately when the video size is already known.
        mAspectRatio = aspectRatio;
        fitVideo();
    }

    public void setVideoURI(Uri uri) {
        // Resets first so the new source replaces any earlier one; playback waits for start.
        mPlayer.reset();
        mPlayer.setDataSource(uri.toString());
    }

    /** Prepares the video when it is not, and plays it. */
    public void start() {
        // When the texture is not ready yet, the surface listener attaches the surface once it
        // becomes available.
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        mPlayer.prepareAsync();
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void seekTo(long positionMs) {
        mPlayer.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public void release() {
        mPlayer.release();
    }

    /**
     * Same as release.
     */
    public void releasePalyer() {
        release();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitVideo();
    }

    private void fitVideo() {
        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();
        LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        // Fit mode scales by the smaller of the two ratios so the whole video shows. A 1920x1080
        // video in a 1080x1920 view gives min(0.5625, 1.78) = 0.5625, so 1080x608. Fill mode, or
        // any size still 0, keeps MATCH_PARENT.
        if (mAspectRatio == AR_ASPECT_FIT_PARENT && videoWidth > 0 && videoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
        }
        // The params are always written back, so switching to fill mode also undoes an earlier
        // fit.
        mTextureView.setLayoutParams(params);
    }

    /**
     * Controller updates are skipped until a controller is set.
     */
    private void tell(int state) {
        if (mMediaController != null) {
            mMediaController.onStateChanged(state);
        }
    }

    /**
     * Extended events reach the status callback only when it implements
     * SCMediaExtendStatusCallback; otherwise they are dropped.
     */
    private SCMediaExtendStatusCallback extended() {
        return mStatusCallback instanceof SCMediaExtendStatusCallback ? (SCMediaExtendStatusCallback) mStatusCallback : null;
    }

    private final class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Attaching here covers the case where start ran before the texture existed.
            mSurface = new Surface(surface);
            mPlayer.setSurface(mSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mSurface = null;
            // Returning true lets the TextureView release the SurfaceTexture; mSurface is cleared
            // so start does not attach a dead surface.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    private final class Events implements SCMediaExtendStatusCallback, SCMediaBufferCallback {
        @Override
        public boolean onError(SCMediaPlayer mp, int what, int extra) {
            tell(STATE_ERROR);
            // The controller hears about the error either way; the result is true only when the
            // user's callback handles it.
            return mStatusCallback != null && mStatusCallback.onError(mp, what, extra);
        }

        @Override
        public void onCompletion(SCMediaPlayer mp) {
            tell(STATE_COMPLETED);
            if (mStatusCallback != null) mStatusCallback.onCompletion(mp);
        }

        @Override
        public void onBegan(SCMediaPlayer mp) {
            // The video size is read again here and in onPrepared, so the fit follows the actual
            // video before the controller hears PLAYING.
            fitVideo();
            tell(STATE_PLAYING);
            if (mStatusCallback != null) mStatusCallback.onBegan(mp);
        }

        @Override
        public void onPrepare(SCMediaPlayer mp) {
            tell(STATE_PREPARING);
            if (extended() != null) extended().onPrepare(mp);
        }

        @Override
        public void onPrepared(SCMediaPlayer mp) {
            fitVideo();
            if (extended() != null) extended().onPrepared(mp);
        }

        @Override
        public void onStart(SCMediaPlayer mp) {
            // Only an actual playing state is reported; a start event while the player is not
            // playing leaves the controller as it was.
            if (mp.isPlaying()) {
                tell(STATE_PLAYING);
            }
            if (extended() != null) extended().onStart(mp);
        }

        @Override
        public void onPause(SCMediaPlayer mp) {
            tell(STATE_PAUSED);
            if (extended() != null) extended().onPause(mp);
        }

        @Override
        public void onSeek(SCMediaPlayer mp) {
            if (extended() != null) extended().onSeek(mp);
        }

        @Override
        public void onSeekComplete(SCMediaPlayer mp) {
            if (extended() != null) extended().onSeekComplete(mp);
        }

        @Override
        public void onBufferStart(SCMediaPlayer mp) {
            // The controller shows buffering between START and END; percentage updates go only to
            // the buffer callback.
            tell(STATE_BUFFERING_START);
            if (mBufferCallback != null) mBufferCallback.onBufferStart(mp);
        }

        @Override
        public void onBufferingUpdate(SCMediaPlayer mp, int percent) {
            if (mBufferCallback != null) mBufferCallback.onBufferingUpdate(mp, percent);
        }

        @Override
        public void onBufferEnd(SCMediaPlayer mp) {
            tell(STATE_BUFFERING_END);
            if (mBufferCallback != null) mBufferCallback.onBufferEnd(mp);
        }
    }
}
