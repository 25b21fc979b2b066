/*
 * Runs a MyApplication subclass that registers four initialisers across the three start phases
 * before calling super.onCreate, then checks when and on which thread each ran. Each Init writes
 * its name, a thread tag (@main or @bg) and, for ui, the param net put, into runs. runs is static
 * and copy-on-write because background runs append to it from another thread. The test checks what
 * happened inside onCreate, polls the main looper until user has run, then starts an activity to
 * set off the activity phase and the complete runnable.
 */
package com.lanvitor.android.sdk.autoinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvitor.apps.rhino.main.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * I-AutoInitSDK: the app's start (MyApplication.onCreate) runs the registered initialisers in their
 * phases, after their dependencies, passing parameters between them. Own sandbox (the extra
 * instrumented package), since the SDK may start once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoInitSDKTest.App.class, instrumentedPackages = "com.lanvitor.android.sdk.autoinit.test")
public class AutoInitSDKTest {
    static final int ACTIVITY = 102, BACKGROUND = 103; // InitializablePool's other two start codes
    static final List<String> runs = new CopyOnWriteArrayList<>();
    /**
     * volatile so the test thread sees the flag set by the complete runnable.
     */
    static volatile boolean completed;

    /** The app with initialisers registered the way generated $$AutoInit.create() registers them. */
    public static class App extends MyApplication {
        @Override
        public void onCreate() {
            // Initialisers must be added before super.onCreate, which starts the SDK. ui is added
            // first although it depends on user, so registration order is not what orders them.
            AutoInitSDK sdk = AutoInitSDK.getInstance();
            sdk.addInitializable(new Init("ui", ACTIVITY, "user"));
            sdk.addInitializable(new Init("user", InitializablePool.START_ON_APP_CREATED, "db", "net"));
            sdk.addInitializable(new Init("db", BACKGROUND));
            sdk.addInitializable(new Init("net", InitializablePool.START_ON_APP_CREATED));
            sdk.setCompleteRunnable(() -> completed = true);
            super.onCreate();
            runs.add("onCreate returned");
        }
    }

    static class Init extends InnerInitializable {
        final String name;
        final int startOn;
        final String[] dependsOn;

        Init(String name, int startOn, String... dependsOn) {
            this.name = name;
            this.startOn = startOn;
            this.dependsOn = dependsOn;
        }

        @Override
        public void init(AutoInitContext context) {
            // Comparing the current looper with the main one tells main-thread runs from
            // background ones.
            boolean main = Looper.myLooper() == Looper.getMainLooper();
            if (name.equals("net")) {
                // Only net puts this param and only ui reads it, so ui's entry ends in +client-1
                // only if net ran first and both share one context.
                context.putParam("net.client", "client-1");
            }
            // For every name but ui, got is empty, so entries read like net@main.
            String got = name.equals("ui") ? "+" + context.getParam("net.client", String.class) : "";
            runs.add(name + (main ? "@main" : "@bg") + got);
        }

        @Override
        public String getSdkName() {
            return name;
        }

        @Override
        public int getStartOn() {
            return startOn;
        }

        @Override
        public String[] getDependsOn() {
            return dependsOn;
        }
    }

    @Test
    public void appStartRunsInitialisersByPhaseAndDependency() throws Exception {
        // app-created "net" ran inside onCreate; "user" waits for background "db" (and "net")
        assertTrue(runs.toString(), runs.contains("net@main")
                && runs.indexOf("net@main") < runs.indexOf("onCreate returned"));
        // Polls at most 200 times, 10 ms apart, about 2 s in all, idling the main looper so user
        // can run once background db has finished.
        for (int i = 0; i < 200 && !runs.contains("user@main"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // user must come after both of its dependencies: db, which ran on a background thread, and
        // net.
        assertTrue(runs.toString(), runs.indexOf("user@main") > runs.indexOf("db@bg")
                && runs.indexOf("user@main") > runs.indexOf("net@main"));
        // ui is activity-phased and no activity has started yet, so it must not have run.
        assertTrue(!runs.toString().contains("ui@"));

        // the first activity start runs the activity-timed "ui", which reads the param "net" put
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ui@main+client-1", runs.get(runs.size() - 1));
        // completed is only set by the complete runnable, so this shows every phase has finished.
        assertTrue(completed);
    }
}
