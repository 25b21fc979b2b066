/*
 * Exercises NirvanaPush's public calls against the JPush channel, which Pushes hands the current
 * Application before every test. Registrations travel to PushHandler, which keeps the live ones
 * across tests, so counts are taken relative to what was there before. Start and stop are checked
 * through the receiver's commands and JPushInterface's stopped flag. Alias and tags are read
 * straight back from JPushInterface with no waiting, so those calls must reach the channel
 * synchronously.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.PushHandler;

/** A-NirvanaPush: registration with the push server, start and stop, alias and tags, through the JPush channel MyApplication set up. */
@RunWith(RobolectricTestRunner.class)
public class NirvanaPushTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void channelOnThisApp() {
        Pushes.channelOnThisApp();
    }

    @Test
    public void registerAsGotoMainDoesReachesThePushServerWithTheAliasThenUnregisters() {
        Pushes.signIn("u-17", "tok-17");
        // Registrations left by earlier tests stay in PushHandler, so the new one is looked for at
        // index before, not at 0.
        int before = PushHandler.get().registrations.size();
        NirvanaPush.registerPush("rhino-release");
        NirvanaPush.startPush();
        // The registration is sent asynchronously, so the list is polled until it has grown by
        // exactly one.
        Pushes.until(() -> PushHandler.get().registrations.size() == before + 1);
        Map<String, String> registration = PushHandler.get().registrations.get(before);
        assertEquals("u-17", registration.get("userId"));
        assertEquals("rhino-release", registration.get("appKeyAlias"));
        assertEquals(JPushInterface.getRegistrationID(app), registration.get("regId"));
        assertEquals("rhino", registration.get("app"));
        assertEquals("jpush", registration.get("provider"));

        final List<String> results = new ArrayList<>();
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(String reason) {
                results.add("fail:" + reason);
            }
        };
        // A successful unregister must both call onSuccess and remove the server's entry, bringing
        // the count back to before.
        NirvanaPush.unregisterPush("rhino-release", callBack);
        Pushes.until(() -> results.size() == 1);
        assertEquals("ok", results.get(0));
        assertEquals(before, PushHandler.get().registrations.size());
        // the server no longer has it: each plugin's reason, joined
        NirvanaPush.unregisterPush("rhino-release", callBack);
        Pushes.until(() -> results.size() == 2);
        assertEquals("fail:\nno such registration", results.get(1));
    }

    @Test
    public void stoppedPushDeliversNothingUntilStartedAgain() {
        Pushes receiver = Pushes.receiver();
        NirvanaPush.stopPush();
        assertTrue(JPushInterface.isPushStopped(app));
        // This message arrives while push is stopped and must be dropped. Waiting for one message
        // and checking it is t-1, sent after startPush, shows it was.
        JPushInterface.deliverMessage(app, "while stopped", "{\"taskId\":\"t-0\"}");
        NirvanaPush.startPush();
        JPushInterface.deliverMessage(app, "after start", "{\"taskId\":\"t-1\"}");
        Pushes.until(() -> receiver.messages.size() == 1);
        assertEquals("t-1", receiver.messages.get(0).getMsgId());

        // stop, start, and the channel's registration broadcast: each reported to the receivers, the
        // start and the registration with the registration id
        Pushes.until(() -> receiver.commands.size() == 3);
        assertEquals(PushCode.TYPE_STOP_PUSH, receiver.commands.get(0).getActionType());
        // subList(1, 3) covers indices 1 and 2, the two start commands, whichever of them arrived
        // first.
        for (PushCommand started : receiver.commands.subList(1, 3)) {
            assertEquals(PushCode.TYPE_START_PUSH, started.getActionType());
            assertEquals(PushCode.RESULT_OK, started.getResultCode());
            assertEquals(JPushInterface.getRegistrationID(app), started.getToken());
        }
        // starting a running push reports nothing
        NirvanaPush.startPush();
        Pushes.until(() -> true);
        assertEquals(3, receiver.commands.size());
    }

    @Test
    public void aliasAndTagsReachTheChannel() {
        NirvanaPush.setAlias("shop-9");
        // Alias changes are read back at once, so setAlias and deleteAlias must take effect before
        // they return.
        assertEquals("shop-9", JPushInterface.getAlias());
        NirvanaPush.deleteAlias("shop-9");
        assertNull(JPushInterface.getAlias());

        NirvanaPush.addTag("north");
        NirvanaPush.addTag("vip");
        NirvanaPush.deleteTag("north");
        // Deleting north leaves only vip, so the whole tag set is compared with a one-element set.
        assertEquals(Collections.singleton("vip"), JPushInterface.getTags());
    }
}
