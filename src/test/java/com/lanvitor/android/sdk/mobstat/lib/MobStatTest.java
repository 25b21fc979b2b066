/*
 * Checks the statistics pipeline against TrackHandler, which keeps each upload body and can be set
 * to refuse uploads (uploadStatus) or to answer with a clock ahead (clockAheadMillis). Records are
 * made through Router's DataEmbedding protocol or by calling MobStat directly, then sent with
 * flush. upload(index) polls the server's list for the body at that position and returns its
 * "data" object, keyed by record code. The @After hook puts the status and clock offset back to
 * 200 and 0, so a test that changed them does not affect later ones.
 */
package com.lanvitor.android.sdk.mobstat.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.clocksync.SyncedClock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import standin.TrackHandler;

/**
 * A-MobStat: events and page views recorded (through the DataEmbedding route, as web pages record
 * them) are kept by the data upload and reach the statistics server in batches, stamped with the
 * synced clock. MobStat is started by MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class MobStatTest {
    /**
     * One day in milliseconds, the offset the server's clock is set ahead by.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Record codes under which an upload's data groups events and page views.
     */
    private static final String EVENTS = "10010", PAGES = "10008";
    /**
     * Number of kept events that makes the data upload send on its own, without uploadData.
     */
    private static final int BATCH = 10; // UploadManager's batch

    private final Context context = RuntimeEnvironment.getApplication();
    private final TrackHandler server = TrackHandler.get();

    @After
    public void serverAsUsual() {
        server.uploadStatus = 200;
        server.clockAheadMillis = 0;
    }

    /** Uploads at once what is kept (uploadData sends the open pages, and with them the rest). */
    private JSONObject flush() throws Exception {
        // The page opened here stays open, which is why every flushed upload carries one extra
        // page named flush.
        MobStat.onPageStart("flush", MobStat.PAGE_TYPE_ANDROID);
        // The index the upload caused by this flush will take in the server's list.
        int before = server.uploads.size();
        MobStat.uploadData();
        return upload(before);
    }

    private JSONObject upload(int index) throws Exception {
        // Polls up to about 5 seconds for the server to hold more than index uploads. No looper is
        // idled, because the upload runs on another thread.
        for (int i = 0; i < 500 && server.uploads.size() <= index; i++) {
            Thread.sleep(10);
        }
        assertTrue("no upload", server.uploads.size() > index);
        return server.uploads.get(index).getJSONObject("data");
    }

    private static JSONArray records(JSONObject data, String code) throws Exception {
        // A code missing from data means no records of that kind, so the empty array gives length
        // 0 instead of throwing.
        return data.has(code) ? data.getJSONArray(code) : new JSONArray();
    }

    @Test
    public void routeEventAndPageViewGoUpInOneUploadOnTheSyncedClock() throws Exception {
        server.clockAheadMillis = DAY;
        // The server's answer to this first flush is what moves the synced clock a day ahead.
        flush();
        SyncedClock clock = SyncedClock.getDefault();
        // Waits until the synced clock differs from the device clock by at least half a day, so
        // the records below are stamped with the moved clock.
        for (int i = 0; i < 500 && clock.currentTimeMillis() - System.currentTimeMillis() < DAY / 2; i++) {
            Thread.sleep(10); // until the server's answer has set the clock
        }
        // Lower bound for the event's time, in server time.
        long start = System.currentTimeMillis() + DAY;
        // Records an event the way a web page would: typeId is the event id, and vals is
        // URL-encoded JSON kept as the attributes string.
        Router.start(context, "lanvitor://open/DataEmbedding?typeId=Order.Open.Button&vals="
                + URLEncoder.encode("{\"orderId\":\"7\"}", "UTF-8"));
        // Begins a page view through the trackPage action with page type 4.
        Router.start(context, "lanvitor://trackPage/DataEmbedding?pageID=orderList&pageType=4&pageAction=begin");

        JSONObject data = flush();
        long end = System.currentTimeMillis() + DAY;
        JSONArray events = records(data, EVENTS);
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals("Order.Open.Button", event.getString("eventId"));
        assertEquals("{\"orderId\":\"7\"}", event.getString("attributes"));
        assertEquals("PLATFORM_DJXN_ANDRIOD", event.getString("platform"));
        long time = event.getLong("timestamp");
        // The time must lie between start and end in server time, with 1 s slack, which fails if
        // the device clock was used.
        assertTrue(time + " not in [" + start + ", " + end + "]", time >= start - 1000 && time <= end + 1000);

        JSONArray pages = records(data, PAGES);
        assertEquals(2, pages.length()); // the route's page and the one flush opened, both still open
        // The order of the two pages is not fixed, so the test picks the one with pageID
        // orderList.
        JSONObject page = pages.getJSONObject(0).getString("pageID").equals("orderList")
                ? pages.getJSONObject(0) : pages.getJSONObject(1);
        assertEquals(4, page.getInt("pageType"));
        // A page that has begun but not ended is sent with duration -1.
        assertEquals(-1, page.getLong("duration"));
        assertTrue(page.getLong("enterTime") >= start - 1000);
    }

    @Test
    public void uploadsGoOutEachBatchAndARefusedOneKeepsItsRecords() throws Exception {
        // Sends whatever earlier work left kept, so the batch below starts empty.
        flush();
        int before = server.uploads.size();
        // Exactly BATCH events, with no flush, make the data upload send by itself.
        for (int i = 1; i <= BATCH; i++) {
            MobStat.onEvent("E" + i);
        }
        JSONObject batch = upload(before);
        assertEquals(BATCH, records(batch, EVENTS).length());
        // Each event carries the id of the one before it, so the tenth names E9.
        assertEquals("E9", records(batch, EVENTS).getJSONObject(9).getString("preEventId"));

        server.uploadStatus = 500;
        MobStat.onEvent("refused");
        // The refused upload still carried the one event.
        assertEquals(1, records(flush(), EVENTS).length());
        server.uploadStatus = 200;
        MobStat.onEvent("next");
        // After the server accepts again, the refused event goes up first with the new one. That
        // makes three uploads since before: the batch, the refused one and this one.
        JSONArray kept = records(flush(), EVENTS);
        assertEquals(2, kept.length());
        assertEquals("refused", kept.getJSONObject(0).getString("eventId"));
        assertEquals(before + 3, server.uploads.size());
    }

    @Test
    public void aPageEnteredTwiceIsOneVisitTimedFromTheLastEnterAndAnEndWithoutEnterIsDropped() throws Exception {
        flush();
        // Enters the page, then begins it again 50 ms later; the second enter restarts the visit's
        // timing.
        MobStat.onPageStart("detail", MobStat.PAGE_TYPE_H5);
        Thread.sleep(50);
        long second = System.currentTimeMillis();
        MobStat.onTrackPage("detail", MobStat.PAGE_TYPE_H5, "begin");
        MobStat.onTrackPage("detail", MobStat.PAGE_TYPE_H5, "end");
        // An end for a page that was never entered makes no record.
        MobStat.onTrackPage("never", MobStat.PAGE_TYPE_H5, "end");
        JSONArray pages = records(flush(), PAGES);
        assertEquals(2, pages.length()); // detail, and flush's own open page
        JSONObject detail = pages.getJSONObject(0);
        assertEquals("detail", detail.getString("pageID"));
        // A duration under 50 ms shows it was timed from the second enter, not the first.
        assertTrue(detail.getLong("duration") < 50 && detail.getLong("duration") >= 0);
        assertTrue(detail.getLong("enterTime") >= second - 20); // the end's time (the clock is synced to within ms)
    }
}
