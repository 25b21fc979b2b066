/*
 * Calls the scmedia_player route and checks that it starts SCMediaStandardVideoActivity. The test
 * then builds that activity from the recorded intent and moves the main looper's clock through
 * each state, checking the controller's dialogs and the play button's text. The states are
 * preparing (500 ms), playing, dragging to seek, released, ended and replayed, with screenshots
 * saved by Shots while seeking and at the end.
 */
package com.lanvitor.android.sdk.scmedia.api.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.scmedia.Scmedia;
import com.lanvitor.android.sdk.scmedia.api.R;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import standin.ScmediaHandler;

/**
 * A-SCMedia, route scmedia_player: the video opens full screen and plays through the cache proxy,
 * its controller showing the buffer dialog while it prepares, the time while it plays, the seek
 * dialog while dragged, and the replay dialog at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class SCMediaPlayerRouteTest {

    @Test
    public void theRouteOpensThePlayerWithItsController() {
        Scmedia.installCleanCache();
        String url = ScmediaHandler.get().video("played.mp4", 10_000);
        // The 65 000 ms duration is what shows as "01:05" total. The 500 ms preparation delay
        // keeps the buffer dialog up until the 600 ms step below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65_000, 500));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The null callback means no results are collected. Only the started intent matters here.
        Router.parse(RouteIntent.createWithParams("scmedia_player", "play", "url", url)).call(caller, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SCMediaStandardVideoActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SCMediaStandardVideoActivity> controller = Robolectric.buildActivity(SCMediaStandardVideoActivity.class, intent).setup();
        View screen = controller.get().getWindow().getDecorView();
        ViewGroup dialogs = screen.findViewById(R.id.layout_container);
        TextView play = screen.findViewById(R.id.tv_play);
        // Straight after setup, preparation is still pending, so the dialog container is visible.
        assertEquals(View.VISIBLE, dialogs.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, dialogs.getVisibility());
        assertEquals("暂停", play.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Current time follows the looper clock: 3 s after play began it reads 00:03.
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.tv_time_current)).getText().toString());
        assertEquals("01:05", ((TextView) screen.findViewById(R.id.tv_time_total)).getText().toString());

        View video = screen.findViewById(R.id.layout_background);
        // A drag from the middle of the video view to one pixel short of its right edge, sent
        // through the root view so it follows the normal touch dispatch.
        drag(video, video.getWidth() / 2f, video.getWidth() - 1f);
        assertNotNull(dialogs.findViewById(R.id.tv_time_now));
        // Idling lets pending drawing finish before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        Shots.save(screen, "scmedia_player_seek");
        release(video, video.getWidth() - 1f);
        assertNull(dialogs.findViewById(R.id.tv_time_now));

        // 70 s goes past the 65 s track, so playback completes and the replay dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertNotNull(dialogs.findViewById(R.id.layout_replay));
        assertEquals("播放", play.getText().toString());
        Shots.save(screen, "scmedia_player_end");

        dialogs.findViewById(R.id.layout_replay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogs.findViewById(R.id.layout_replay));
        assertEquals("暂停", play.getText().toString());
        // Running the lifecycle to destroy gives the activity its chance to release the player.
        controller.pause().stop().destroy();
    }

    /**
     * Sends DOWN and then MOVE 100 ms later, both at the view's vertical centre. No UP is sent, so
     * the gesture is still in progress while the seek dialog is checked.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
    }

    /**
     * UP at the drag's last x ends the gesture, which removes the seek dialog.
     */
    private static void release(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
