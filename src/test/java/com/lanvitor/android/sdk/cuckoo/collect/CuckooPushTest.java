/*
 * Tests the flow from a push message to a log upload. The helper push builds the server's JSON
 * message, broadcasts it with the package as category and idles the main looper so the receiver
 * runs. The test checks that only the pull business stores its sessionId in SpManager. It then
 * runs the worker on the same intent and waits until the session is cleared, and finds the server
 * upload tagged with that session.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvitor.android.sdk.cuckoo.utils.SpManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.TrackLogsHandler;

/**
 * P-CuckooPush: the log server's push message ("pull the logs from this device") reaches the
 * manifest's receiver, which keeps its session and hands it to the worker; the worker uploads the
 * logs under that session (channel 4) and, once they are in, forgets the session. Other push
 * messages start nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CuckooPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TrackLogsHandler server = TrackLogsHandler.get();

    private Intent push(String business, String sessionId) throws Exception {
        String message = new JSONObject().put("system", "cuckoo-server").put("business", business)
                .put("sessionId", sessionId).toString();
        // The action, the package-name category and the message extra are what the receiver is
        // matched and read by; an empty JSON object also goes under the second extra key.
        Intent intent = new Intent(Constants.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(Constants.EXTRA_MESSAGE, message).putExtra("cn.jpush.android.EXTRA", "{}");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    /**
     * Polls for up to 250 × 20 ms = 5 s, idling the main looper each time, then asserts the
     * condition so a timeout fails the test.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pullMessageUploadsTheLogsUnderItsSession() throws Exception {
        push("another_business", "other-1");
        // A message for another business leaves the stored session empty.
        assertEquals("", SpManager.getInstance().getSessionId());

        Intent intent = push(Constants.CUCKOO_PULL_LOGS_FROM_TERMINAL, "pull-7");
        assertEquals("pull-7", SpManager.getInstance().getSessionId());
        // the job the receiver enqueued, as the job scheduler runs it
        Robolectric.setupService(CuckooPushWorker.class).onHandleWork(intent);

        // The worker clears the session once the upload is in, so an empty session marks
        // completion.
        until(() -> SpManager.getInstance().getSessionId().isEmpty());
        JSONObject upload = null;
        // The last upload whose sessionId is pull-7 wins; if none matches, upload stays null and
        // the next line throws.
        for (JSONObject info : server.uploads.values()) {
            if ("pull-7".equals(info.optString("sessionId"))) {
                upload = info;
            }
        }
        assertEquals(4, upload.getInt("channel"));
    }
}
