package com.lanvitor.android.sdk.chat;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvitor.android.router.core.IntellijCall;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import chat.rocket.core.internal.realtime.socket.model.SignalingNotification;
import standin.ChatHandler;

/** A-HermesData: the hermesData route (user setting, avatar, push status, RTC), answering through its callback. */
@RunWith(RobolectricTestRunner.class)
public class HermesDataRouteTest {

    private final ChatHandler server = ChatHandler.get();
    private final Context context = RuntimeEnvironment.getApplication();
    private String me;
    private String other;

    @Before
    public void start() {
        String token = "hermes-token-" + System.nanoTime();
        me = server.addUser(token, "h" + System.nanoTime() + "_b_carol", "Carol");
        other = server.addUser("hermes-other-" + System.nanoTime(), "h" + System.nanoTime() + "_c_dan", "Dan");
        logIn(token);
    }

    @After
    public void end() {
        logOut();
    }

    private Map<String, Object> call(IntellijCall call) {
        // The list is thread-safe because the route may answer on another thread while await polls
        // here. Only the first answer is returned.
        List<Map<String, Object>> answers = new CopyOnWriteArrayList<>();
        call.call(context, answers::add);
        await("the route's answer", () -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void userSettingAvatarPushStatusAndCalls() throws Exception {
        assertEquals(Boolean.TRUE, call(IntellijCall.create("hermesData", "setAvatar").put("imageUrl", "https://img.example/c.png")).get("success"));
        Map<String, Object> setting = call(IntellijCall.create("hermesData", "getUserSetting"));
        assertEquals(Boolean.TRUE, setting.get("success"));
        assertEquals("https://img.example/c.png", setting.get("userAvatar"));
        assertEquals(Boolean.FALSE, setting.get("isAutoReply"));

        // Push starts open for a new user. Switching it with open false must then read back false.
        assertEquals(Boolean.TRUE, call(IntellijCall.create("hermesData", "getPushStatus")).get("open"));
        assertEquals(Boolean.TRUE, call(IntellijCall.create("hermesData", "switchPushStatus").put("open", false)).get("success"));
        assertEquals(Boolean.FALSE, call(IntellijCall.create("hermesData", "getPushStatus")).get("open"));

        // a call with the other user: the channel, and whether each side is in it
        Map<String, Object> rtc = call(IntellijCall.create("hermesData", "createRTCChat")
                .put("imCode", server.user(other).optString("username")));
        // The answer carries the channel name, a token containing that name, the room id, and ids
        // for both sides as fromIid (this user) and toIid (the other).
        assertEquals(Boolean.TRUE, rtc.get("success"));
        String channel = (String) rtc.get("channelName");
        assertTrue(((String) rtc.get("token")).contains(channel));
        // Right after creation only the caller counts as in the channel. The callee is expected in
        // it only after accepting, further down.
        assertEquals(Boolean.TRUE, call(IntellijCall.create("hermesData", "getUserStatusInRTC")
                .put("uid", rtc.get("fromIid")).put("channelName", channel)).get("inChannel"));
        assertEquals(Boolean.FALSE, call(IntellijCall.create("hermesData", "getUserStatusInRTC")
                .put("uid", rtc.get("toIid")).put("channelName", channel)).get("inChannel"));
        Map<String, Object> signal = call(IntellijCall.create("hermesData", "sendSignaling").put("roomId", rtc.get("roomId"))
                .put("channelName", channel).put("type", 0).put("callingType", 1)
                .put("fromIid", rtc.get("fromIid")).put("toIid", rtc.get("toIid")));
        assertEquals(Boolean.TRUE, signal.get("success"));
        // the other user accepts: the signal reaches the RTC listener, and the other side is in the channel now
        List<SignalingNotification> signals = new CopyOnWriteArrayList<>();
        IMClient.getInstance().setRTCListener(signals::add);
        // The reply comes from the other user with t 1 and with fromIid and toIid swapped relative
        // to the call sent above.
        server.signal(other, new JSONObject().put("rid", rtc.get("roomId")).put("channelName", channel).put("t", 1)
                .put("callingType", 1).put("fromIid", rtc.get("toIid")).put("toIid", rtc.get("fromIid")));
        await("the signal", () -> !signals.isEmpty());
        assertEquals(channel, signals.get(0).getPayload().getChannelName());
        // getFromId carries the sending user's id, not the numeric iid values from the payload.
        assertEquals(other, signals.get(0).getPayload().getFromId());
        assertEquals(Boolean.TRUE, call(IntellijCall.create("hermesData", "getUserStatusInRTC")
                .put("uid", rtc.get("toIid")).put("channelName", channel)).get("inChannel"));
        // Cleared so the IMClient singleton stops feeding this test's list once the test is over.
        IMClient.getInstance().setRTCListener(null);

        // a room the user is not in: the server refuses, the route says so
        Map<String, Object> refused = call(IntellijCall.create("hermesData", "sendSignaling").put("roomId", "no-such-room")
                .put("channelName", channel).put("type", 0).put("callingType", 1).put("fromIid", 1).put("toIid", 2));
        // A refusal still answers through the callback, with success false, so the helper's wait
        // ends.
        assertFalse((Boolean) refused.get("success"));
    }
}
