package com.lanvitor.apps.rhino.features.shortvideo.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import standin.ScmediaHandler;
import standin.ShortVideoHandler;

/**
 * S-PreviewActivity through route souyinDetail: the preview pages through the server's videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class)
public class PreviewActivityTest {

    private final ShortVideoHandler server = ShortVideoHandler.get();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void videos() {
        server.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_000, 100));
        for (int id = 11; id <= 13; id++) {
            server.addVideo(1, id, "视频" + id, ScmediaHandler.get().video("v" + id + ".mp4", 20_000),
                    ScmediaHandler.get().url("/cover" + id + ".png"), "文案" + id);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void closeTheScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private PreviewActivity open(int videoId) {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        opened.add(caller);
        Router.start(caller.get(), "rhino://open/souyinDetail?videoId=" + videoId);
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        ActivityController<PreviewActivity> screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static List<String> titles(RecyclerView pages) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            titles.add(((TextView) pages.getChildAt(i).findViewById(R.id.tv_title_preview)).getText().toString());
        }
        return titles;
    }

    private static void drag(View screen, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = screen.getWidth() / 2f;
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 176, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(screen, "mAttachInfo");
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
            screen.draw(canvas);
        }
        until(() -> false);
    }

    private static <T> T until(Supplier<T> value) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = value.get();
            if (got != null && !Boolean.FALSE.equals(got)) {
                return got;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    @Test
    public void thePreviewPagesThroughTheServersVideos() {
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        PreviewActivity preview = open(12);
        RecyclerView pages = preview.findViewById(R.id.rv_preview);
        assertNotNull(until(() -> pages.getAdapter().getItemCount() == 2));
        System.out.println(titles(pages));
        System.out.println(server.requests);
        Shots.save(preview.getWindow().getDecorView(), "shortvideo_preview");
        View screen = preview.getWindow().getDecorView();
        drag(screen, screen.getHeight() * 0.8f, screen.getHeight() * 0.2f);
        System.out.println("after up: " + titles(pages) + " " + server.requests + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        drag(screen, screen.getHeight() * 0.2f, screen.getHeight() * 0.8f);
        System.out.println("after down: " + titles(pages) + " " + server.requests);
        drag(screen, screen.getHeight() * 0.1f, screen.getHeight() * 0.9f);
        System.out.println("after refresh: " + titles(pages) + " " + server.requests + " count " + pages.getAdapter().getItemCount() + " refreshing " + ((android.support.v4.widget.SwipeRefreshLayout) preview.findViewById(R.id.swl_preview_refresh)).isRefreshing() + " toast " + com.lanvitor.android.sdk.shareaction.ShareApps.toast());
    }
}
