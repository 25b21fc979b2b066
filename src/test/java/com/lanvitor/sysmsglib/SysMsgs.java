/*
 * Shared helpers for the system message tests. signIn makes a new user, and json and array build
 * request bodies. route runs a route from a blank page and starts the screen it asked for, with
 * the intent the router built. Every controller is kept in a static list that only leave empties,
 * so each test class calls leave after each test. tap leaves a one-second gap before clicking, and
 * texts, views and layout read or lay out what a screen shows.
 */
package com.lanvitor.sysmsglib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.lanvitor.apps.rhino.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.SysMsgHandler;

/**
 * Test helper for the system message tests: a signed-in user of its own, the message centre's data on the stand-in, the
 * screens that a route opens started with the intent it built, and what a screen shows.
 */
public final class SysMsgs {

    static final String APP = BuildConfig.APP_NAME;
    /**
     * One server object shared by every test and test class.
     */
    static final SysMsgHandler server = SysMsgHandler.get();
    /**
     * Every controller from route and start, in the order started, for leave to destroy.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** A new user, signed in. */
    static String signIn() {
        // The nanoTime suffix keeps server data from earlier tests out of this user's lists.
        String user = "sm" + System.nanoTime();
        Pushes.signIn(user, "token-" + user);
        return user;
    }

    /** A JSON object from key-value pairs. */
    static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            // Keys and values alternate: json("a", 1, "b", 2) gives {"a":1,"b":2}; a non-String
            // key throws ClassCastException, and an odd count throws on pairs[i + 1].
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // Made unchecked, so callers need not declare JSONException.
            throw new IllegalStateException(e);
        }
        return object;
    }

    static JSONArray array(Object... items) {
        JSONArray array = new JSONArray();
        for (Object item : items) {
            array.put(item);
        }
        return array;
    }

    /** Runs the route as a link on a page does; the screen it opens, started with the intent it built. */
    static <T extends Activity> T route(String protocol, Class<T> screen) {
        // A blank Activity stands as the page that the link is on; it is kept so leave destroys it
        // too.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        started.add(page);
        Router.start(page.get(), protocol);
        // If the router started nothing, next() is null and start throws when it reads the
        // component.
        return start(screen, next());
    }

    /** The next screen that the app asked to start (null if none). */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails with the component actually started when it is not the expected screen.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        // setup runs create, start and resume; visible attaches the window, so views can be found
        // and laid out.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        started.add(controller);
        return controller.get();
    }

    /** Takes the started screens off the screen. */
    static void leave() {
        for (ActivityController<?> controller : started) {
            // Pause, stop and destroy, in the order a real screen passes through them.
            controller.pause().stop().destroy();
        }
        started.clear();
        // Runs the work that destroying posted, before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap, a moment after the last one (the lists drop a second tap within a second). */
    static void tap(View view) {
        // Moves the clock a second ahead, so the list does not drop this tap as a second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs what the click posted, such as a started screen or a request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a view shows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews are skipped and texts are trimmed, so blank labels never shift the
        // indexes that tests compare.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The view and every view in it. */
    static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        // Depth-first, with each view before its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** Lays the window out at a phone's width. */
    static void layout(View view, int height) {
        // Runs pending main-thread work first, so adapter and visibility changes apply before
        // measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 720 wide and the given height, whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }
}
