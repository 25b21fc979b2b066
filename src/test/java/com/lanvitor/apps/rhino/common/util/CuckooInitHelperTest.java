/*
 * Signs a user in through AppScreens.signIn, sends a problem report through the cuckooReporter
 * route and reads what TrackLogsHandler received under that report's trackId. It then signs out
 * through the logout route and reports again, expecting no userId in the report. Finally an
 * RnSupport page event must become Cuckoo's top page id.
 */
package com.lanvitor.apps.rhino.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.apps.rhino.AppScreens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.TrackLogsHandler;

/**
 * I-CuckooInitHelper: started by MyApplication, Cuckoo's problem reports carry the app's signed-in user
 * (none once signed out) and the app's name; the RN pages' events reach Cuckoo's page track.
 */
@RunWith(RobolectricTestRunner.class)
public class CuckooInitHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A problem report through route cuckooReporter (what the shake dialog sends); the static info the server got. */
    private JSONObject report(String msg) throws Exception {
        // A copy-on-write list, because the route's progress callback may add steps while until
        // reads the list on the test thread.
        List<Map<String, Object>> steps = new CopyOnWriteArrayList<>();
        IntellijCall.create("cuckooReporter", "upload").put("type", 1).put("msg", msg).call(app, steps::add);
        // The upload counts as done when the latest step carries process 4; the trackId is read
        // from the second step, index 1.
        AppScreens.until("the upload", () -> !steps.isEmpty() && Integer.valueOf(4).equals(steps.get(steps.size() - 1).get("process")));
        return TrackLogsHandler.get().uploads.get((String) steps.get(1).get("trackId"));
    }

    @Test
    public void reportsCarryTheSignedInUserAndRnPagesAreTracked() throws Exception {
        String userId = "cu" + System.nanoTime();
        // The user has no service room and no addresses.
        AppScreens.signIn("tok-cuckoo", userId, null);
        JSONObject info = report("the order page stays blank");
        JSONObject user = info.getJSONObject("userInfo");
        assertEquals("13800000000", user.getString("mobile"));
        assertEquals("tok-cuckoo", user.getString("userToken"));
        // The reported userId is the iId that signIn builds ("i-" plus the userId), not the plain
        // userId.
        assertEquals("i-" + userId, user.getString("userId"));
        assertEquals("com.lanvitor.apps.rhino", info.getJSONObject("appInfo").getString("bundleId"));

        Router.start(Robolectric.buildActivity(Activity.class).setup().get(), "rhino://logout/rhino");
        // After logout the report's userInfo carries no userId key at all.
        assertFalse(report("signed out").getJSONObject("userInfo").has("userId"));

        CuckooInitHelper.RnSupport.pageEvent("pageAppear", Map.of("module", "order", "router", "detail"));
        // Module "order" and router "detail" combine into the page id rn:order/detail.
        assertEquals("rn:order/detail", Cuckoo.getTopPageId());
    }
}
