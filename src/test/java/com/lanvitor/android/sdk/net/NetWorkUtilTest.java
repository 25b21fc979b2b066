/*
 * Sends events through NetWorkUtil.sendEventData and checks both delivery and the failure count
 * that canBeRequest reads. send() builds an ISend that posts a fixed JSON body with no retries,
 * then blocks on a latch until either callback records an outcome. The test first reaches a live
 * echo server. It then closes that server and, with the limit switched on, makes eleven refused
 * sends before requests are stopped.
 */
package com.lanvitor.android.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.sdk.net.func.ISend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.NetEchoHandler;
import standin.StandInServer;

/** Event data sent with NetWorkUtil, and its count of consecutive failed sends. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    /** Sends one JSON event to url and waits: the response body, or "failed". */
    private static String send(final String url) throws InterruptedException {
        // A one-element array lets the anonymous callbacks write the outcome; countDown before
        // await returns makes that write visible here.
        final String[] outcome = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        NetWorkUtil.sendEventData(new ISend() {
            public Request makeRequest() {
                return new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json"), "{\"event\":1}")).build();
            }

            public int needRetryTimes() {
                // No retries, so each refused send ends in a single onFailure.
                return 0;
            }

            public void onFailure(Call call, IOException e) {
                outcome[0] = "failed";
                done.countDown();
            }

            public void onResponse(Call call, Response response) throws IOException {
                outcome[0] = response.body().string();
                done.countDown();
            }
        });
        // Fails the test if neither callback runs within 15 seconds.
        assertTrue(done.await(15, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void eventsReachTheServerAndElevenRefusedSendsInARowStopRequests() throws Exception {
        StandInServer server = new StandInServer().handle("/net/", new NetEchoHandler());
        String url = server.url("/net/event");
        // The echo reply quotes the request body as an escaped JSON string.
        assertTrue(send(url).contains("\"body\":\"{\\\"event\\\":1}\""));
        // From here the same URL has no server, so every send is refused.
        server.close();

        NetWorkUtil.setsNeedLimitFailTime(true);
        try {
            // canBeRequest is still true before each of the eleven sends; only after the eleventh
            // failure does it turn false.
            for (int i = 0; i < 11; i++) {
                assertTrue(NetWorkUtil.canBeRequest());
                assertEquals("failed", send(url));
            }
            assertFalse(NetWorkUtil.canBeRequest());

            // One send to a fresh server must leave requests allowed again.
            try (StandInServer again = new StandInServer().handle("/net/", new NetEchoHandler())) {
                send(again.url("/net/event"));
            }
            assertTrue(NetWorkUtil.canBeRequest());
        } finally {
            NetWorkUtil.setsNeedLimitFailTime(false);
            NetWorkUtil.resetFailTime();
        }
    }
}
