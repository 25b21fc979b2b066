/*
 * Stacks three children in the order they are added, so later ones draw on top: the video, a cover
 * image loaded by Glide, and a centred play button. Tapping the play button hides the cover and
 * the button and starts the URI set by setVideoPath. Pausing, through onPause or when the
 * registered activity pauses, shows the button again but leaves the cover hidden.
 */
package com.lanvitor.android.sdk.media.widget.videoview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

/**
 * A video page of the browser: its cover with a play button until it is tapped, then the video.
 * It pauses when its activity does.
 */
public class PhoenixVideoView extends FrameLayout implements View.OnClickListener {

    private final VideoView videoView;
    private final ImageView coverView;
    private final ImageView playView;

    public PhoenixVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playView = new ImageView(context);
        playView.setImageResource(android.R.drawable.ic_media_play);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Only the play button listens, so a tap elsewhere on the cover does nothing.
        playView.setOnClickListener(this);
    }

    /** Pauses the video when the activity pauses. */
    public void register(final Activity activity) {
        // Callbacks go to the Application, which reports every activity, so each callback compares
        // identity with the given activity. Each call to register adds another callback.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity paused) {
                if (paused == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    // Removing itself when the activity is destroyed stops the Application from
                    // holding this callback, and through it this view.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    public void setVideoPath(String path, String coverPath) {
        videoView.setVideoURI(Uri.parse(path));
        if (coverPath != null) {
            // Without coverPath the cover view stays empty, and only the play button sits over the
            // video.
            Glide.with(getContext()).load(coverPath).into(coverView);
        }
    }

    public void onPause() {
        // Only a playing video is paused, and VideoView resumes from that position on the next
        // start.
        if (videoView.isPlaying()) {
            videoView.pause();
            playView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        coverView.setVisibility(GONE);
        playView.setVisibility(GONE);
        videoView.start();
    }
}
