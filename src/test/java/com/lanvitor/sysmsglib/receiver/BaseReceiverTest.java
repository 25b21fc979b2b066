/*
 * Feeds BaseReceiver.onReceive JPush broadcasts whose extras carry a sound name as JSON. It then
 * checks, on the shadow of the SoundPool from SoundUtil.create, that the expected raw resource was
 * played. Both a custom-message and a notification broadcast are covered. In one, the name matches
 * its raw file; in the other, the name maps to a raw file with a different name.
 */
package com.lanvitor.sysmsglib.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.util.SoundUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import cn.jpush.android.api.JPushInterface;

/**
 * P-BaseReceiver: the sound that a push names in its extras, played when the app's push receiver hands it JPush's
 * broadcast (the receiver is the app's).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowSoundPool sounds = shadowOf(SoundUtil.create());

    /** JPush's broadcast of a push whose extras name the sound; the pool loads the sound it plays. */
    private void receive(String action, String sound, int raw) {
        // The extra is built by string concatenation as {"sound": name}, so the name must contain
        // no quote characters.
        Intent push = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, "{\"sound\":\"" + sound + "\"}");
        assertEquals(false, BaseReceiver.onReceive(app, push));
        // Marks the raw resource as loaded with success; wasResourcePlayed is asserted only after
        // this.
        sounds.notifyResourceLoaded(raw, true);
    }

    @Test
    public void playsTheSoundThePushNames() {
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "Notify_Second_Hand_Car_Invoke.caf", R.raw.notify_second_hand_car_invoke);
        assertTrue(sounds.wasResourcePlayed(R.raw.notify_second_hand_car_invoke)); // the raw sound of that name
        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "PUSH_NOTIFY_TGC_CUSTOMER.caf", R.raw.notify_tangeche_invoke);
        assertTrue(sounds.wasResourcePlayed(R.raw.notify_tangeche_invoke)); // the push's name for it
    }
}
