/*
 * Helps tests drive the app's screens in the shared Robolectric sandbox. signIn registers a user
 * with AppHandler and ChatHandler, then goes through the login link. open and keep record each
 * ActivityController so that closeAll can end them in a test's @After step. started, idle and
 * until let a test read the intents the app fired and run the main looper until answers arrive. An
 * instance holds only the list of controllers it opened, while the static helpers act on the
 * shared application and main looper, so a test must call closeAll when it is done.
 */
package com.lanvitor.apps.rhino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.rhino.common.util.PageUtil;
import com.lanvitor.apps.rhino.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AppHandler;
import standin.ChatHandler;

/**
 * Test helper for the app's screens: the user signed in as the login page signs in (route rhino.login), screens
 * opened as the app opens them and closed after the test (tests share a Robolectric sandbox; some want
 * no page in front), and waiting for what the servers answer.
 */
public final class AppScreens {

    /**
     * Controllers in the order they were opened; closeAll walks and empties this list, so screens
     * do not outlive the test that opened them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * A user known to the app's server and to the chat server (returns its chat user id), signed in
     * through route rhino.login, which enters main; the screens that opened are dropped.
     */
    public static String signIn(String token, String userId, String serviceRoomId, String... addresses) {
        AppHandler.get().addUser(token, serviceRoomId, addresses);
        String chatUserId = ChatHandler.get().addUser(token, userId, "User " + userId);
        Application app = RuntimeEnvironment.getApplication();
        // The query carries the token, the userId with an "i-" prefix as iId, the plain userId, a
        // phone and a shop code; for userId "42" it reads ...&iId=i-42&userId=42&....
        // CuckooInitHelperTest relies on this "i-" form.
        Router.start(app, "rhino://login/rhino?token=" + token + "&iId=i-" + userId + "&userId=" + userId
                + "&userPhone=13800000000&shopCode=s-1");
        // Idling runs the login's posted work; clearing the started-activity queue afterwards
        // drops the intents it fired (main among them), so a later started() call sees only what
        // the test itself triggers.
        idle();
        shadowOf(app).clearNextStartedActivities();
        return chatUserId;
    }

    /** Starts the screen the intent names, as the platform would, and keeps it to close it after the test. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is recorded
        // before idling so closeAll still reaches it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Main as gotoMain opens it (PageUtil.startMain). */
    public MainActivity openMain() {
        // startMain only fires an intent; started() takes that intent off the queue, so
        // MainActivity is built with the extras the app put in.
        PageUtil.startMain(RuntimeEnvironment.getApplication());
        return open(MainActivity.class, started(MainActivity.class));
    }

    /**
     * Records a controller the test built itself, such as one built from a launcher intent, so
     * closeAll also ends it; returns the same controller for chaining.
     */
    public <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /** Closes every screen the test opened (pause, stop, destroy as the platform would). */
    public void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Screens already destroyed, for example ones that finished themselves, are left as
            // they are; the others go through pause, stop and destroy in that order.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Clearing and then idling lets work posted during destroy run before the next test
        // starts.
        opened.clear();
        idle();
    }

    /** The next activity started from the context whose class is the type (others started before it are skipped), or null. */
    public static Intent started(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Each getNextStartedActivity call removes that intent from the queue, so intents ahead of
        // the match are lost to later calls: if LaunchActivity and then MainActivity were started,
        // started(MainActivity.class) consumes both. Intents without a component never match.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    public static void idle() {
        // Advances the main looper's clock by 100 ms, running every task that falls due within
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main thread until done holds (10 s at most). */
    public static void until(String what, BooleanSupplier done) {
        // The condition is checked before each round; each round idles 100 ms of looper time and
        // sleeps 50 ms of real time so background threads can post. The assert fails on the 201st
        // check, after 200 rounds, which is 10 s of sleep and 20 s of looper time.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("still waiting for " + what, i < 200);
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Turned into an unchecked exception so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
