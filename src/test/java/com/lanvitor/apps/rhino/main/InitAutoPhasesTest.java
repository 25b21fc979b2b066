/*
 * Verifies when MyApplication runs each @InitAuto phase, using an App subclass that registers
 * three modules before its base context is attached. Each module call is appended to steps. So is
 * each value delivered by phase_on's parameter observable, tagged with its thread. Markers around
 * attachBaseContext and onCreate are added too, so the final order proves the timing. The
 * background phase runs on another thread, so the test polls until all eight steps arrive.
 */
package com.lanvitor.apps.rhino.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanvitor.android.annotation.core.MethodDesc;
import com.lanvitor.android.annotation.core.NaraTypeToken;
import com.lanvitor.android.core.autoinit.AutoInitParamObservable;
import com.lanvitor.android.core.autoinit.annotation.AutoInitTiming;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam;
import com.lanvitor.android.core.autoinit.annotation.InitAuto;
import com.lanvitor.android.core.autoinit.annotation.InitParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StubServersApp;
import unnamed.MethodDescCache.MethodDescFactory;

/**
 * I-InitAuto's phases: MyApplication runs the @InitAuto modules of APP_BEFORE_CREATE when its base
 * context is attached, those of APP_ON_CREATE in onCreate, those of APP_AFTER_CREATE once onCreate
 * has returned, and then the background phase off the main thread. Own sandbox (the extra
 * instrumented package): the modules run once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitAutoPhasesTest.App.class, instrumentedPackages = "com.lanvitor.apps.rhino.main.test")
public class InitAutoPhasesTest {
    /**
     * Static and thread-safe. The app writes to it during startup, before any test instance
     * exists, and the background phase appends from another thread.
     */
    static final List<String> steps = new CopyOnWriteArrayList<>();

    /** The app with a module of each phase, registered the way the generated collections register them. */
    public static class App extends StubServersApp {
        @Override
        protected void attachBaseContext(Context base) {
            // Registered before super.attachBaseContext, since the test expects phase_before to
            // run inside it, before "attached".
            module("phase_before", AutoInitTiming.APP_BEFORE_CREATE, null);
            // phase_on declares one parameter, an AutoInitParamObservable<String> annotated with
            // InitParam "luban.platform". The value it delivers shows up in steps as
            // PLATFORM_DJXN_ANDRIOD.
            module("phase_on", AutoInitTiming.APP_ON_CREATE, MethodDescFactory.addParamDesc(null,
                    new NaraTypeToken<AutoInitParamObservable<String>>() {}.getType(),
                    MethodDescFactory.addAnnotation(null, InitParam.class,
                            CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam.newAnnotation("luban.platform"))));
            module("phase_after", AutoInitTiming.APP_AFTER_CREATE, null);
            super.attachBaseContext(base);
            steps.add("attached");
        }

        @Override
        public void onCreate() {
            // The markers around super.onCreate bracket the on-create phase and show that
            // after-create runs only once onCreate has returned.
            steps.add("onCreate");
            super.onCreate();
            steps.add("onCreate returned");
        }
    }

    private static void module(final String name, AutoInitTiming when, List<MethodDesc.ParamDesc> params) {
        // One method description per module, filed under the InitAuto annotation's name, carrying
        // the module's name, its timing and an invoker that is called in place of a method body.
        MethodDescFactory.putMethodDescs(InitAuto.class.getName(), Collections.singletonList(MethodDescFactory.createMethodDesc(
                InitAutoPhasesTest.class, 9 /* public static */, params, void.class, "init_" + name,
                MethodDescFactory.addAnnotation(null, InitAuto.class,
                        CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto
                                .newAnnotation(name, new String[0], new String[0], name, when)),
                new MethodDesc.MethodInvoke() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public Object invoke(Object... args) {
                        steps.add(name);
                        // Only phase_on receives an argument. Its observable is subscribed, and
                        // each value is tagged by whether the current looper is the main one.
                        if (args.length > 0) {
                            ((AutoInitParamObservable<String>) args[0]).observe(value -> steps.add(value
                                    + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main")));
                        }
                        return null;
                    }
                })));
    }

    @Test
    public void eachPhaseRunsAtItsPointOfTheStart() throws Exception {
        // Runs the main-thread work posted during startup.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 5 s (500 × 10 ms) for all eight steps, since the last one comes from a
        // background thread.
        for (int i = 0; i < 500 && steps.size() < 8; i++) {
            Thread.sleep(10);
        }
        // The observed value arrives twice: on main during the on-create phase, and again off main
        // after phase_after.
        assertEquals(Arrays.asList("phase_before", "attached", "onCreate", "phase_on", "PLATFORM_DJXN_ANDRIOD on main",
                "onCreate returned", "phase_after", "PLATFORM_DJXN_ANDRIOD off main"), steps);
    }
}
