/*
 * Each test resets the ShakeCenter singleton, enables it, adds a shadow accelerometer, sends a
 * config through the shakeCenter route with IntellijCall, and then either feeds accelerometer
 * events or calls the open route before checking the latest dialog. The config helpers and sample
 * share the app, sensors, accelerometer and nanos fields set up before each test. A dialog is only
 * seen after the main looper is idled, so every ShadowDialog check follows shake() or a route
 * call. The tests cover the shown dialog and its item tap, disabling, an action holding a percent
 * sign, config replacement and the cases that keep the dialog shut.
 */
package com.lanvitor.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitor.android.library.shake.ItemBean;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A-ShakeCenter: configured through the shakeCenter route, a shake of the device (accelerometer
 * events) over the front activity opens the feedback dialog with that config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the config's fetch answers on the main thread, as on a device
public class ShakeCenterTest {

    private Application app;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    /**
     * Running event clock in nanoseconds that sample advances by 20 ms per event, so the 45 events
     * of one shake span 900 ms; it starts at zero for each test because JUnit builds a new
     * instance per test.
     */
    private long nanos;

    @Before
    public void startedByTheApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ShakeCenter is a process singleton: the test's app (whose MyApplication started it) takes it over
        Field instance = ShakeCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null (the receiver is null for a static field) makes the
        // next getInstance build a fresh object, so the init and setEnable below apply to this
        // test's app and no state carries over between tests.
        instance.set(null, null);
        ShakeCenter.getInstance().init(app);
        ShakeCenter.getInstance().setEnable(true);
        // The shadow lets the test add sensors and push events straight to the listeners
        // registered on the manager.
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registered with the shadow manager so that sample can address its events to this sensor.
        sensors.addSensor(accelerometer);
    }

    /**
     * Shorthand for a config whose single item routes to the shakeCenter open action.
     */
    private void config(String title, String priority) {
        config(title, priority, "open/shakeCenter");
    }

    /**
     * Sends the config in the shape the route reads: title as a map holding text, items as a list
     * of JSON strings made by Gson from one ItemBean, priority as a string and force false.
     */
    private void config(String title, String priority, String action) {
        Map<String, Object> t = new HashMap<>();
        t.put("text", title);
        ItemBean feedback = new ItemBean("去反馈", 16f, "#FF0000", false, action);
        IntellijCall.create("shakeCenter", "config")
                .put("title", t)
                .put("items", Collections.singletonList(new Gson().toJson(feedback)))
                .put("priority", priority)
                .put("force", false)
                .call(app);
    }

    /**
     * One event with the x axis set to magnitude and y and z set to zero, so the vector length
     * equals magnitude; nanos is advanced before it is used, so the first event carries 20 ms.
     */
    private void sample(float magnitude) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{magnitude, 0, 0})
                .setTimestamp(nanos += 20_000_000L).build());
    }

    /**
     * A burst of 15 events at 30 (300 ms), then 30 events at 9.8, about gravity at rest (600 ms),
     * then a drain of the main looper so that any dialog posted in response is showing before the
     * caller checks.
     */
    private void shake() {
        for (int i = 0; i < 15; i++) {
            sample(30f);
        }
        for (int i = 0; i < 30; i++) {
            sample(9.8f);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shakeOpensTheConfiguredFeedbackDialog() {
        config("Shake to report", "500");
        // Built after config and finished at the end, so each test has one resumed activity for
        // the dialog to appear over.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();

        shake();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Shake to report", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ListView items = dialog.findViewById(R.id.btn_list);
        // The adapter holds ItemBean objects, so the JSON string sent in config came back as a
        // bean with the same text.
        assertEquals("去反馈", ((ItemBean) items.getAdapter().getItem(0)).getText());

        // a tap runs the item's route and closes the dialog
        shadowOf(items).performItemClick(0);
        assertFalse(dialog.isShowing());
        front.finish();
    }

    @Test
    public void aShakeAfterSetEnableFalseShowsNoDialog() {
        config("Shake to report", "500");
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // Disabled after the front activity is already up; the null dialog below shows that the
        // flag still takes effect for that activity.
        ShakeCenter.getInstance().setEnable(false);

        shake();
        assertNull(ShadowDialog.getLatestDialog());
        front.finish();
    }

    @Test
    public void tappingAnItemWhoseActionHoldsAPercentSignRoutesIt() {
        // The action ends in a bare percent sign, which is not a valid percent escape; the tap
        // still has to route it and close the dialog.
        config("Shake to report", "500", "open/shakeCenter?tip=100%");
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();

        shake();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(R.id.btn_list)).performItemClick(0);
        assertFalse(dialog.isShowing());
        front.finish();
    }

    /** isCuckoo false, as for any caller but Cuckoo: the new config replaces the stored one. */
    @Test
    public void aConfigNotFromCuckooReplacesTheStoredOne() {
        config("First", "500");
        Map<String, Object> t = new HashMap<>();
        t.put("text", "Second");
        // This second config has no items and passes isCuckoo false; the title shown after the
        // shake must be Second, so the first config is gone.
        IntellijCall.create("shakeCenter", "config").put("title", t).put("priority", "500")
                .put("force", false).put("isCuckoo", false).call(app);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();

        shake();
        assertEquals("Second", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        front.finish();
    }

    /** The route "open" acts as the end of a shake. */
    @Test
    public void lowerPriorityOrIgnoredPagesOrTemporaryOffShowNoDialog() {
        // Two configs with priorities high and low; the last step shows First, so the later, lower
        // one did not take its place.
        config("First", "high");
        config("Lower", "low");
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // While the temporary switch is on, open shows nothing.
        ShakeCenter.getInstance().setTempEnable(true);
        IntellijCall.create("shakeCenter", "open").call(app);
        assertNull(ShadowDialog.getLatestDialog());

        ShakeCenter.getInstance().setTempEnable(false);
        // With the temporary switch back off, listing Activity.class as an ignored page still
        // blocks the dialog, because the front activity is of exactly that class.
        ShakeCenter.getInstance().addIgnorePage(Activity.class);
        IntellijCall.create("shakeCenter", "open").call(app);
        assertNull(ShadowDialog.getLatestDialog());

        // Only once both blocks are lifted does open show the dialog, carrying the high-priority
        // title.
        ShakeCenter.getInstance().removeIgnorePage(Activity.class);
        IntellijCall.create("shakeCenter", "open").call(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("First", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        front.finish();
    }
}
