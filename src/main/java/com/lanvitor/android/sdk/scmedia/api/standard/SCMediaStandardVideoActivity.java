/*
 * Starts full-screen playback of one URL and ties the player to the activity's life: it is paused
 * in onPause and released in onDestroy.
 */
package com.lanvitor.android.sdk.scmedia.api.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

/**
 * Plays the video of the extra "url" full screen in the standard video view, with its controller.
 */
public class SCMediaStandardVideoActivity extends Activity {

    public static final String EXTRA_URL = "url";

    private SCMediaStandardVideoView mVideoView;

    public static void play(Context context, String url) {
        Intent intent = new Intent(context, SCMediaStandardVideoActivity.class).putExtra(EXTRA_URL, url);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The view is created before the URL check, so onDestroy, which still runs after finish,
        // always has a player to release.
        mVideoView = new SCMediaStandardVideoView(this);
        setContentView(mVideoView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or empty URL closes the screen without touching the player.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release();
    }
}
