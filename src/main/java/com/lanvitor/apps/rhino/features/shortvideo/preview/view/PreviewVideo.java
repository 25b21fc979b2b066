/*
 * Wraps a video view with a thumbnail, title, loading overlay, pause icon, progress bar and a
 * one-time tip into a single preview widget. Callers pick a clip with start(String, int). Player
 * status and buffer callbacks then hide the overlays, restart the progress timer and turn tap
 * handling on or off. A java.util.Timer fires every 10 ms on its own thread and posts each update
 * back to the UI thread, where the bar is set from position over duration. Playback loops on
 * completion, and each start or loop reports a play event for the stored video id, while stop()
 * cancels the timer and releases the player.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaBufferCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaExtendStatusCallback;
import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;
import com.lanvitor.android.sdk.scmedia.api.widget.SCMediaVideoView;
import com.lanvitor.android.zeus.Zeus;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.features.shortvideo.utils.BuryUtils;
import com.lanvitor.lib.maket.copydialog.utils.SpUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PreviewVideo extends FrameLayout {

    /**
     * Shared-preferences key whose true value means the next-clip tip has already been shown and
     * must not show again.
     */
    public static final String KEY_SHOW_NEXT_TIP = "next_tip";
    private SCMediaVideoView videoView;
    private ImageView thumbView;
    private TextView titleView;
    private RelativeLayout loadingLayout;
    private RelativeLayout rootLayout;
    private Context context;
    private ImageView pauseIcon;
    private ProgressBar progressBar;
    private LinearLayout nextTipLayout;
    /**
     * Timer and task are replaced together on each startProgressTimer call and cleared by
     * cancelUpdateProgressTimer, so both are null while no updates run.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Kept so the completion callback, which receives no id, can report a play for the same clip
     * that start(String, int) reported.
     */
    private int videoId;

    public PreviewVideo(Context context) {
        this(context, null);
    }

    public PreviewVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        inflateLayout();
    }

    private void inflateLayout() {
        // Attaching to this view as root makes the layout's children children of this FrameLayout,
        // which is what lets bindViews find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.lib_view_preview_video, this, true);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title_preview);
        videoView = (SCMediaVideoView) findViewById(R.id.vv_video);
        thumbView = (ImageView) findViewById(R.id.iv_thumb_preview);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_preview);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress_preview);
        pauseIcon = (ImageView) findViewById(R.id.iv_pause_preview);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_preview);
        nextTipLayout = (LinearLayout) findViewById(R.id.ll_next_tip_preview);

        videoView.changeAspectRatio(0);

        // Must run after every view is bound, since the callbacks touch the loading layout,
        // thumbnail, root layout and progress bar.
        setupCallbacks();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A null uri is ignored, leaving whatever source the video view already had.
     */
    public void setVideoUri(Uri videoUri) {
        if (videoUri == null) {
            return;
        }
        videoView.setVideoURI(videoUri);
    }

    public void setThumb(String thumb) {
        Glide.with(context).load(thumb).into(thumbView);
    }

    /**
     * Resumes without touching the thumbnail, loading overlay or progress, unlike the two-argument
     * start; the tap handler uses this one.
     */
    public void start() {
        pauseIcon.setVisibility(GONE);
        videoView.start();
    }

    /**
     * Resets the widget for a new clip. The thumbnail and loading overlay stay shown until onBegan
     * hides them, progress goes back to 0, and the play event is reported once playback is
     * requested.
     */
    public void start(String videoUri, int videoId) {
        this.videoId = videoId;
        thumbView.setVisibility(VISIBLE);
        pauseIcon.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        progressBar.setProgress(0);
        videoView.setVideoURI(Uri.parse(videoUri));
        videoView.start();
        BuryUtils.bury(context, "SY_VIDEO_DETAIL_PLAY_TIMES", this.videoId);
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * The timer is cancelled first so it stops posting updates before the player is released, and
     * the bar is zeroed last so the widget shows no progress for the next clip.
     */
    public void stop() {
        cancelUpdateProgressTimer();
        videoView.seekTo(0);
        videoView.releasePalyer();
        progressBar.setProgress(0);
    }

    private void setupCallbacks() {
        videoView.setStatusCallback(new SCMediaExtendStatusCallback() {

            @Override
            public void onPrepare(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onPrepare: ");
            }

            @Override
            public void onPrepared(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onPrepared: ");
                // Only the loading overlay is hidden here; the thumbnail stays visible until
                // onBegan.
                loadingLayout.setVisibility(GONE);
                startProgressTimer();
            }

            @Override
            public void onStart(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onStart: ");
                startProgressTimer();
            }

            @Override
            public void onPause(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onPause: ");
            }

            @Override
            public void onSeek(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onSeek: ");
            }

            @Override
            public void onSeekComplete(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onSeekComplete: ");
            }

            @Override
            public boolean onError(SCMediaPlayer scMediaPlayer, int what, int extra) {
                Log.d("PreviewVideo", "onError: ");
                return false;
            }

            @Override
            public void onCompletion(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onCompletion: ");
                // Restarting here makes the clip loop. Each loop also tries the one-time tip and
                // counts as another play.
                videoView.start();
                showNextTip();
                BuryUtils.bury(context, "SY_VIDEO_DETAIL_PLAY_TIMES", PreviewVideo.this.videoId);
            }

            @Override
            public void onBegan(SCMediaPlayer scMediaPlayer) {
                loadingLayout.setVisibility(GONE);
                thumbView.setVisibility(GONE);
                startProgressTimer();
            }
        });

        setupClickListener();

        videoView.setBufferCallback(new SCMediaBufferCallback() {

            @Override
            public void onBufferStart(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onBufferStart: ");
                // While buffering, the overlay is shown and taps do not toggle playback until
                // onBufferEnd reinstalls the listener.
                loadingLayout.setVisibility(VISIBLE);
                disableClickListener();
            }

            @Override
            public void onBufferingUpdate(SCMediaPlayer scMediaPlayer, int i) {
                Log.d("PreviewVideo", "onBufferingUpdate: ");
            }

            @Override
            public void onBufferEnd(SCMediaPlayer scMediaPlayer) {
                Log.d("PreviewVideo", "onBufferEnd: ");
                setupClickListener();
                loadingLayout.setVisibility(GONE);
                startProgressTimer();
            }
        });
    }

    private void showNextTip() {
        // The flag is written before the tip is shown, so the tip appears at most once while the
        // stored flag persists, even across new widgets.
        if (SpUtil.getSharePref(context).getBoolean(KEY_SHOW_NEXT_TIP, false)) {
            return;
        }
        SpUtil.getSharePref(context).edit().putBoolean(KEY_SHOW_NEXT_TIP, true).apply();
        nextTipLayout.setVisibility(VISIBLE);
        // Slides the tip vertically from 100 px above its place to 100 px below over 2 s. A repeat
        // count of 2 means three runs, about 6 s, before onAnimationEnd hides it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -100, 100);
        animation.setDuration(2000);
        animation.setRepeatCount(2);
        nextTipLayout.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                nextTipLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setupClickListener() {
        rootLayout.setOnClickListener(Zeus.newEventDelegate(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap pauses and shows the pause icon; the next tap goes through start(),
                // which hides the icon and resumes.
                if (videoView.isPlaying()) {
                    pause();
                    pauseIcon.setVisibility(VISIBLE);
                } else {
                    start();
                }
            }
        }));
    }

    private void disableClickListener() {
        rootLayout.setOnClickListener(Zeus.newEventDelegate(null));
    }

    private void startProgressTimer() {
        // onPrepared, onStart, onBegan and onBufferEnd can all call this, and cancelling first
        // keeps timers from stacking. Because cancel nulls both fields, a new Timer and TimerTask
        // are built on every call, which is also required because a cancelled TimerTask cannot be
        // scheduled again.
        cancelUpdateProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on a background thread, so the update is posted to the view's
                    // UI thread before it touches the progress bar.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        progressTimer.schedule(progressTask, 0, 10);
    }

    private void updateProgress() {
        long duration = videoView.getDuration();
        // Position is scaled to a 0–100 percentage in float; for example, a position of 15000 with
        // a duration of 60000 gives 25.
        int progress = (int) ((long) videoView.getCurrentPosition() * 100f / duration);
        progressBar.setProgress(progress);
    }

    /**
     * Does nothing when nothing is scheduled. Cancelling the Timer ends its thread, and the nulls
     * let startProgressTimer see that no updates are running.
     */
    protected void cancelUpdateProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }
}
