/*
 * Tests the cuckooTrigger routes and the shake dialog that Cuckoo configures. Before each test,
 * reflection clears the ShakeCenter singleton and its saved config, invokes Cuckoo's private
 * static initShakeCenter, shows a page and switches the shake trigger on. The helper shake calls
 * the shakeCenter open route and returns a dialog only if a new one appeared. isEnabled reads a
 * trigger's state back through the route. Each test ends with the shake trigger back on and the
 * page finished.
 */
package com.lanvitor.android.sdk.cuckoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lanvitor.android.library.ShakeCenter;
import com.lanvitor.android.library.shake.ItemBean;
import com.lanvitor.android.library.utils.SpManager;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.cuckoo.ui.SettingActivity;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * R-cuckooTrigger, R-cuckooShakeMotion, R-cuckooDefaultSetting: the shake dialog that Cuckoo
 * configures at start offers "关闭问题反馈功能", which opens the settings screen; switching the
 * shake off there (or through the trigger route) keeps the next shake from showing the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CuckooTriggerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A resumed page for the duration of each test, finished at its end.
     */
    private Activity front;

    @Before
    public void startedByTheApp() throws Exception {
        // ShakeCenter is a process singleton that keeps its config: the test's app takes it over, and Cuckoo's
        // start configures it as on a first start
        Field instance = ShakeCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null drops the existing instance, so the next access builds
        // a fresh one.
        instance.set(null, null);
        SpManager.getInstance().setShakeCenterConfig(null);
        Method initShakeCenter = Cuckoo.class.getDeclaredMethod("initShakeCenter");
        initShakeCenter.setAccessible(true);
        // invoke(null) works because initShakeCenter is static.
        initShakeCenter.invoke(null);
        front = Robolectric.buildActivity(Activity.class).setup().get();
        // A previous test may have left the shake off, so each test starts with it on.
        trigger("changeTriggerEnable", "shake", 1);
    }

    private static void trigger(String method, String type, int isEnable) {
        // Fire-and-forget: no callback is passed, and the route's answer is ignored.
        IntellijCall.create("cuckooTrigger", method).put("type", type).put("isEnable", isEnable).call(RuntimeEnvironment.getApplication());
    }

    private int isEnabled(String type) {
        List<Map<String, Object>> results = new ArrayList<>();
        // results.get(0) is read right after call returns, so this expects the route to answer
        // synchronously; otherwise it throws IndexOutOfBoundsException.
        IntellijCall.create("cuckooTrigger", "isTriggerEnable").put("type", type).call(app, results::add);
        return (Integer) results.get(0).get("result");
    }

    /** The end of a shake, as the shakeCenter route signals it; the dialog it showed, if any. */
    private Dialog shake() {
        Dialog before = ShadowDialog.getLatestDialog();
        IntellijCall.create("shakeCenter", "open").call(app);
        // The dialog is shown through the main looper, so it is idled before the latest dialog is
        // compared with the one from before.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // The same dialog as before means the shake showed nothing, and null is returned.
        return latest == before ? null : latest;
    }

    @Test
    public void closingFromTheShakeDialogOpensSettingsThatSwitchTheShakeOff() {
        Dialog dialog = shake();
        ListView items = dialog.findViewById(com.lanvitor.android.library.R.id.btn_list);
        // The second item (index 1) is the one that switches the feature off.
        assertEquals("关闭问题反馈功能", ((ItemBean) items.getAdapter().getItem(1)).getText());
        Shots.save(dialog.getWindow().getDecorView(), "cuckoo_shake_dialog");
        // Clicking it starts SettingActivity from the application context, which is why the app's
        // shadow is asked for the intent.
        shadowOf(items).performItemClick(1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        CompoundButton shakeSwitch = settings.findViewById(R.id.cuckoo_shake_switch);
        // The switch starts checked because the setup turned the shake on.
        assertTrue(shakeSwitch.isChecked());
        Shots.save(settings.getWindow().getDecorView(), "cuckoo_settings");
        shakeSwitch.setChecked(false);
        assertEquals(0, isEnabled("shake"));
        // With the shake off, a shake shows no new dialog.
        assertSame(null, shake());
        // Only the shake trigger changed; the screenshot trigger still reads 1.
        assertEquals(1, isEnabled("screenshot"));
        // Restored for the tests that follow.
        trigger("changeTriggerEnable", "shake", 1);
        front.finish();
    }

    @Test
    public void temporaryOffTakesTheInvertedValueAndLeavesTheSettingAsItWas() {
        // A temporary 0 suppresses the dialog, while the stored setting still reads 1.
        trigger("tempChangeTriggerEnable", "shake", 0);
        assertSame(null, shake());
        assertEquals(1, isEnabled("shake"));
        // A temporary 1 brings the dialog back.
        trigger("tempChangeTriggerEnable", "shake", 1);
        assertNotSame(null, shake());
        front.finish();
    }
}
