/*
 * Turns the player's state changes into the bar's text, progress and pool dialogs, and turns drags
 * on the view into seeks, brightness changes and volume changes. setVideoView must run before any
 * click, drag or state change, because every handler reads mVideoView. While the video plays, a
 * runnable refreshes the time and seek bar every 500 ms and stops itself once the player no longer
 * plays. A drag picks one mode when it passes the touch slop and keeps that mode until the finger
 * lifts. At that point a pending seek is applied and all gesture dialogs close.
 */
package com.lanvitor.android.sdk.scmedia.api.standard;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvitor.android.sdk.scmedia.api.R;
import com.lanvitor.android.sdk.scmedia.api.standard.dialog.SCMediaControllerDialogPool;
import com.lanvitor.android.sdk.scmedia.api.widget.SCMediaVideoView;

import java.util.Locale;

/**
 * The standard player's controls: a bar with play/pause, the time and a seek bar, and the dialogs of
 * its pool over the video: buffering, replay at the end, and, dragging on the video, the time to seek
 * to (sideways), the brightness (up and down on the left half) and the volume (on the right half).
 */
public class SCMediaControllerView extends FrameLayout implements SCMediaVideoView.MediaController {

    /**
     * The gesture that a drag has locked into; it stays MODE_NONE until the drag passes the touch
     * slop.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_SEEK = 1;
    private static final int MODE_BRIGHTNESS = 2;
    private static final int MODE_VOLUME = 3;
    /**
     * Seek bar resolution: progress runs from 0 to SEEK_MAX, so one step is a thousandth of the
     * duration.
     */
    private static final int SEEK_MAX = 1000;

    private final SCMediaControllerDialogPool mDialogPool;
    private final TextView mPlay;
    private final TextView mTimeCurrent;
    private final TextView mTimeTotal;
    private final SeekBar mSeekBar;
    private final AudioManager mAudioManager;
    private final int mTouchSlop;
    private SCMediaVideoView mVideoView;

    private int mMode;
    /**
     * Values read at ACTION_DOWN; each move applies its offset to these, so a drag sets an
     * absolute value rather than adding up small steps.
     */
    private float mDownX;
    private float mDownY;
    private long mDownPosition;
    /**
     * Target of a sideways drag, applied only when the finger lifts.
     */
    private long mSeekPosition;
    private int mDownVolume;
    private float mDownBrightness;

    /**
     * Reposts itself every 500 ms while the video plays; onDetachedFromWindow removes it so it
     * does not outlive the view.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (mVideoView != null && mVideoView.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public SCMediaControllerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.scmedia_media_controller, this, true);
        mDialogPool = new SCMediaControllerDialogPool((ViewGroup) findViewById(R.id.layout_background),
                (ViewGroup) findViewById(R.id.layout_container), context);
        mPlay = findViewById(R.id.tv_play);
        mTimeCurrent = findViewById(R.id.tv_time_current);
        mTimeTotal = findViewById(R.id.tv_time_total);
        mSeekBar = findViewById(R.id.sb_progress);
        mSeekBar.setMax(SEEK_MAX);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only on release, mapping progress to time: with a 200000 ms duration,
                // progress 250 gives 200000 * 250 / 1000 = 50000 ms; the long duration keeps the
                // product out of int range.
                mVideoView.seekTo(mVideoView.getDuration() * seekBar.getProgress() / SEEK_MAX);
                showProgress();
            }
        });
    }

    @Override
    public void setVideoView(SCMediaVideoView videoView) {
        mVideoView = videoView;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case SCMediaVideoView.STATE_PREPARING:
            case SCMediaVideoView.STATE_BUFFERING_START:
                mDialogPool.showBufferDialog();
                break;
            case SCMediaVideoView.STATE_PLAYING:
                mDialogPool.dismissBufferDialog();
                mDialogPool.dismissReplayDialog();
                mPlay.setText(R.string.scmedia_pause);
                // Removing first keeps a repeated PLAYING state from starting a second 500 ms
                // loop.
                removeCallbacks(mProgressUpdater);
                post(mProgressUpdater);
                break;
            case SCMediaVideoView.STATE_BUFFERING_END:
                mDialogPool.dismissBufferDialog();
                break;
            case SCMediaVideoView.STATE_COMPLETED:
                mPlay.setText(R.string.scmedia_play);
                showProgress();
                // The replay dialog's click hides the dialog and calls start on the video view.
                mDialogPool.showReplayDialog(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogPool.dismissReplayDialog();
                        mVideoView.start();
                    }
                });
                break;
            default: // paused, error
                mDialogPool.dismissBufferDialog();
                mPlay.setText(R.string.scmedia_play);
                showProgress();
                break;
        }
    }

    private void showProgress() {
        long duration = mVideoView.getDuration();
        long position = mVideoView.getCurrentPosition();
        mTimeCurrent.setText(formatTime(position));
        mTimeTotal.setText(formatTime(duration));
        // Maps position onto 0..SEEK_MAX, so 50000 ms of 200000 gives 250; an unknown or zero
        // duration shows 0 instead of dividing by zero.
        mSeekBar.setProgress(duration > 0 ? (int) (position * SEEK_MAX / duration) : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dx and dy are measured from the last ACTION_DOWN and are only used by move events.
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMode = MODE_NONE;
                mDownPosition = mVideoView.getCurrentPosition();
                // Volume and brightness are read once per touch, so the drag offsets work from the
                // values at its start.
                mDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mDownBrightness = getContext() instanceof Activity
                        ? ((Activity) getContext()).getWindow().getAttributes().screenBrightness : -1;
                // A negative screenBrightness means the window follows the system setting, and -1
                // is also used when the context is not an Activity; in both cases the drag starts
                // from the middle of the range.
                if (mDownBrightness < 0) {
                    mDownBrightness = 0.5f;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The mode is chosen once, when either offset first exceeds the touch slop. A
                // mostly sideways drag seeks; otherwise the half of the view where the touch began
                // picks brightness (left) or volume (right).
                if (mMode == MODE_NONE && Math.max(Math.abs(dx), Math.abs(dy)) > mTouchSlop) {
                    mMode = Math.abs(dx) > Math.abs(dy) ? MODE_SEEK : mDownX < getWidth() / 2f ? MODE_BRIGHTNESS : MODE_VOLUME;
                }
                if (mMode == MODE_SEEK) {
                    long duration = mVideoView.getDuration();
                    // A drag across the full view width moves by one whole duration. On a 1000 px
                    // wide view, +250 px over a 200000 ms video adds 50000 ms to the down
                    // position, clamped to 0..duration; only the dialog changes until ACTION_UP.
                    mSeekPosition = Math.max(0, Math.min(duration, mDownPosition + (long) (dx / getWidth() * duration)));
                    mDialogPool.showTimeDialog(formatTime(mSeekPosition), formatTime(duration),
                            duration > 0 ? (int) (mSeekPosition * 100 / duration) : 0);
                } else if (mMode == MODE_BRIGHTNESS && getContext() instanceof Activity) {
                    WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
                    // Dragging up (negative dy) brightens: -540 px on a 1080 px tall view adds 0.5
                    // to the starting brightness. The result is clamped to 0.01..1, so it stays
                    // positive, away from the values that mean the system setting.
                    attributes.screenBrightness = Math.max(0.01f, Math.min(1f, mDownBrightness - dy / getHeight()));
                    ((Activity) getContext()).getWindow().setAttributes(attributes);
                    mDialogPool.showBrightnessDialog((int) (attributes.screenBrightness * 100));
                } else if (mMode == MODE_VOLUME) {
                    int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // An upward drag of the full view height adds the whole range. With max 15,
                    // -540 px of 1080 gives round(-7.5) = -7 steps, so the volume rises by 7,
                    // clamped to 0..max; flag 0 shows no system volume UI.
                    int volume = Math.max(0, Math.min(max, mDownVolume - Math.round(dy / getHeight() * max)));
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    // Percent for the dialog; a stream whose max is 0 shows 0.
                    mDialogPool.showVolumeDialog(max > 0 ? volume * 100 / max : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the gesture, but only a seek drag has something left to
                // apply. A tap without movement leaves mMode at MODE_NONE, so nothing changes.
                if (mMode == MODE_SEEK) {
                    mVideoView.seekTo(mSeekPosition);
                    showProgress();
                }
                // All three dismisses run whatever the mode was, so any gesture dialog that was
                // shown gets closed.
                mDialogPool.dismissTimeDialog();
                mDialogPool.dismissBrightnessDialog();
                mDialogPool.dismissVolumeDialog();
                mMode = MODE_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mProgressUpdater);
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    static String formatTime(long ms) {
        // Truncates to whole seconds: 65000 ms gives "01:05" and 3725000 ms gives "1:02:05";
        // Locale.US keeps the digits ASCII.
        long seconds = ms / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
