package com.lanvitor.android.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.channelmanagelibrary.ChannelManager;
import com.lanvitor.fengche.model.login.DfcUserEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A-UserCenter (R-userCenter): the user of a channel, answered through the route's callback. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterRouteTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects every callback answer in order, so a caller can assert both how many answers came
     * and what each held. The channel is appended to the query string without encoding.
     */
    private List<Map<String, Object>> getUser(String channel) {
        final List<Map<String, Object>> results = new ArrayList<>();
        Router.parse("rhino://getUser/userCenter?channel=" + channel).call(context, results::add);
        return results;
    }

    @Test
    public void routeAnswersTheChannelsUserThroughItsCallback() {
        UserInterface user = new DfcUserEnv();
        UserCenter.getInstance().registerUser(ChannelManager.CHANNEL_DFC_DEALER, user);
        List<Map<String, Object>> results = getUser(ChannelManager.CHANNEL_DFC_DEALER);
        assertEquals(1, results.size());
        assertEquals("0", results.get(0).get("result"));
        assertSame(user, results.get(0).get("user"));

        // a channel without a user, or an unknown channel, answers once with "-1" and no user
        UserCenter.getInstance().clearUser(ChannelManager.CHANNEL_DFC_DEALER);
        for (String channel : new String[]{ChannelManager.CHANNEL_DFC_DEALER, "NOPE"}) {
            results = getUser(channel);
            assertEquals(1, results.size());
            assertEquals("-1", results.get(0).get("result"));
            assertNull(results.get(0).get("user"));
        }
        UserCenter.getInstance().registerUser("NOPE", user);
        // Even after a user is registered under NOPE, the static getUser called with 0 and that
        // channel answers null.
        assertNull(UserCenter.UserCenterRouter.getUser(0, "NOPE"));
    }
}
