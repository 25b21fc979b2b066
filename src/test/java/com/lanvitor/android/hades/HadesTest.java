/*
 * Runs the whole tracking flow inside its own application. The App subclass swaps the launcher for
 * TrackedActivity, grants overlay permission and preloads the page's track config before the base
 * context attaches. The test checks the module start order from the logs, then opens the launcher
 * with a session deep link and steps through the floating button's modes. In preview the click
 * runs, in marking it is held and posted as a point, and in detail an overlay tap opens the detail
 * screen. Finally it uploads MobStat events and checks that the preview click was recorded under
 * the configured key.
 */
package com.lanvitor.android.hades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitor.android.hades.entity.ViewIdContent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.android.zeus.Zeus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StubServersApp;
import standin.TrackHandler;
import unnamed.TrackConfigManager;

/**
 * I-InitAuto, A-Hades, R-luban: at the app's start the @InitAuto framework runs "luban" after what it
 * depends on, with MyApplication's params, and so starts Hades, which fetches the track config. The
 * track platform opens the launch activity with its session, which turns the track mode on with the
 * floating button; clicks on tracked views become MobStat events under their key, in the marking
 * mode they become track points, in the detail mode a tap shows the view's config. Own sandbox (the
 * extra instrumented package): the modules run once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HadesTest.App.class, instrumentedPackages = "com.lanvitor.android.hades.test")
public class HadesTest {
    /**
     * The page id is the activity's class name followed by a '#' separator.
     */
    static final String PAGE = TrackedActivity.class.getName() + "#";
    /**
     * The view key is the Gson JSON of a ViewIdContent for the first button in the first
     * LinearLayout. It serves both as the tracksMap key and as the xpath.
     */
    static final String VIEW_KEY = new Gson().toJson(new ViewIdContent(PAGE + "#/LL@0/BTN@0", "", false));

    /**
     * The app with TrackedActivity (a tracked button) as its launcher in place of LaunchActivity, the
     * overlay permission given and the track server holding the page's config.
     */
    public static class App extends StubServersApp {
        @Override
        protected void attachBaseContext(Context base) {
            // Every change here is made before super.attachBaseContext, so it is in place before
            // the base application's own setup runs.
            ShadowPackageManager packages = shadowOf(base.getPackageManager());
            // Removing the real launch activity and adding a MAIN/LAUNCHER filter makes the
            // launcher lookup resolve to TrackedActivity.
            packages.removeActivity(new ComponentName(base.getPackageName(), "com.lanvitor.apps.rhino.main.LaunchActivity"));
            ComponentName launcher = new ComponentName(base.getPackageName(), TrackedActivity.class.getName());
            packages.addActivityIfNotPresent(launcher);
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, main);
            // Without this permission the floating button's window could not be shown.
            ShadowSettings.setCanDrawOverlays(true);
            // Maps the view key to one onClick track with key ORDER_BTN_C and data pool entry
            // appName. JSONObject.quote escapes the quotes inside the key so it can be embedded in
            // this JSON.
            TrackHandler.get().putPageConfig(PAGE, "{\"pageId\":\"" + PAGE + "\",\"pageName\":\"order\",\"tracksMap\":{"
                    + JSONObject.quote(VIEW_KEY) + ":[{\"actionType\":\"onClick\",\"trackKey\":\"ORDER_BTN_C\","
                    + "\"xpath\":" + JSONObject.quote(VIEW_KEY) + ",\"name\":\"order button\",\"dataPool\":[\"appName\"]}]}}");
            super.attachBaseContext(base);
        }
    }

    /** The launch activity here: a tracked button whose clicks go through Zeus, as the app's do. */
    public static class TrackedActivity extends Activity {
        int ownClicks;
        Button button;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            button = new Button(this);
            button.setText("Order");
            // The wrapper is what marking mode uses to hold the click back. ownClicks counts only
            // the clicks that reach this listener.
            button.setOnClickListener(Zeus.newEventDelegate(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ownClicks++;
                }
            }));
            layout.addView(button);
            setContentView(layout);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final TrackHandler server = TrackHandler.get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times at 10 ms intervals, about five seconds, idling the main looper each
     * round. The assertion message names the condition that never held.
     */
    private static void await(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(what, done.call());
    }

    /**
     * Scans every window root for the floating button's SuspendWindow and returns null when none
     * is attached.
     */
    private static View floatingButton() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root instanceof LubanSuspend.SuspendWindow) {
                return root;
            }
        }
        return null;
    }

    /**
     * Sends a down and then an up at the same point and time. With dispatch true the events go
     * through dispatchTouchEvent, so the overlay's own handling runs; with false they go straight
     * to the view's onTouchEvent.
     */
    private static void tap(View view, float x, float y, boolean dispatch) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            if (dispatch) {
                view.dispatchTouchEvent(event);
            } else {
                view.onTouchEvent(event);
            }
        }
        idle();
    }

    /** Taps the floating button and picks a mode in the dialog it opens. */
    private static void pickMode(int optionId) {
        // Taps the floating button at 10,10 in its own coordinates. This throws if no floating
        // button is attached.
        tap(floatingButton(), 10, 10, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Shots.save(dialog.getWindow().getDecorView(), "hades_track_mode_dialog");
        dialog.findViewById(optionId).performClick();
        idle();
    }

    @Test
    public void lubanStartsHadesAtTheAppsStartAndThePlatformsSessionMarksViewsAndShowsTheirKeys() throws Exception {
        // MyApplication logs one line per module, and the text before " in " gives the module and
        // its stage. luban must run after data_upload and after the before-create module.
        List<String> ran = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyApplication")) {
            // If a line lacks " in ", indexOf returns -1 and substring throws.
            ran.add(item.msg.substring(0, item.msg.indexOf(" in ")));
        }
        assertEquals(Arrays.asList("sdk_base (APP_BEFORE_CREATE) ran", "data_upload (APP_ON_CREATE) ran",
                "luban (APP_ON_CREATE) ran"), ran);
        Map<String, String> dataPool = new HashMap<>();
        dataPool.put("appName", "rhino");
        dataPool.put("appVersion", "2.2.1");
        assertEquals(dataPool, Hades.getConfig());
        // The config is fetched in the background, so the test polls until the page's entry
        // arrives.
        await("config fetched", () -> TrackConfigManager.getPageConfig(PAGE) != null);

        // The sessionId s-1 in the deep link is what turns track mode on.
        TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lanvitor://luban?sessionId=s-1"))).setup().get();
        final List<Map<String, Object>> results = new ArrayList<>();
        // The route answers the track state through its callback, and the answers are collected in
        // results.
        Router.parse("lanvitor://getTrackConfig/luban").call(app, results::add);
        assertEquals(true, results.get(0).get("isTrackOpen"));
        assertEquals("s-1", results.get(0).get("sessionId"));
        assertNotNull("floating button", floatingButton());

        // Preview mode: the click runs and is recorded under the configured key.
        activity.button.performClick();
        // Preview is the starting mode, so the click reaches the wrapped listener.
        assertEquals(1, activity.ownClicks);

        // Marking mode: the click is held up and goes to the track server as a point of the page.
        pickMode(R.id.ll_track_mode_open);
        activity.button.performClick();
        // In marking mode the click never reaches the listener, so the count stays at 1.
        assertEquals(1, activity.ownClicks);
        await("point marked", () -> server.points.size() == 1);
        Map<String, String> point = server.points.get(0);
        assertEquals("s-1", point.get("sessionId"));
        assertEquals(PAGE, point.get("pageId"));
        assertEquals(VIEW_KEY, point.get("xpath"));
        assertEquals("onClick", point.get("actionType"));
        // Each data pool value is sent under the key dataPool[name].
        assertEquals("rhino", point.get("dataPool[appName]"));
        await("marked toast", () -> "普通模式上报成功".equals(ShadowToast.getTextOfLatestToast()));

        // Detail mode: a tap on the framed button opens the detail screen with its config.
        pickMode(R.id.ll_track_mode_detail);
        // The overlay is the last child added to the content view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(overlay instanceof TrackInfoOverlayView);
        Shots.save(activity.getWindow().getDecorView(), "hades_track_overlay");
        Rect frame = new Rect();
        // Uses the overlay's own drawer to compute the button's frame, so the tap lands at the
        // frame's centre.
        TrackInfoOverlayView.defaultDrawer.getViewRect(activity.button, frame);
        tap(overlay, frame.exactCenterX(), frame.exactCenterY(), true);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(TrackDetailActivity.class.getName(), detail.getComponent().getClassName());
        TrackDetailActivity screen = Robolectric.buildActivity(TrackDetailActivity.class, detail).setup().get();
        Shots.save(screen.getWindow().getDecorView(), "hades_track_detail");
        String info = ((TextView) screen.findViewById(R.id.tv_track_info)).getText().toString();
        assertTrue(info, info.contains("\"trackKey\": \"ORDER_BTN_C\""));

        // The preview click went up as a MobStat event, with the data pool's value.
        int before = server.uploads.size();
        MobStat.uploadData();
        await("upload", () -> server.uploads.size() > before);
        JSONArray events = server.uploads.get(before).getJSONObject("data").getJSONArray("10010");
        JSONObject event = events.getJSONObject(0);
        assertEquals("ORDER_BTN_C", event.getString("eventId"));
        // Attributes carry the data pool's appName as a JSON string.
        assertEquals("{\"appName\":\"rhino\"}", event.getString("attributes"));
        assertEquals("PLATFORM_DJXN_ANDRIOD", event.getString("platform"));
    }
}
