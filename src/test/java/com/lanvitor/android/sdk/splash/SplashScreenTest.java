package com.lanvitor.android.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.sdk.splash.cache.Prefs;
import com.lanvitor.android.sdk.splash.db.DbHelper;
import com.lanvitor.android.sdk.splash.ui.SplashScreenActivity;
import com.lanvitor.android.sdk.splash.util.DiskCacheUtils;
import com.lanvitor.android.sdk.splash.util.ThreadPoolUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.BaseSdkHandler;

/** A-Splash: the ad fetched and downloaded at app start, shown with skip and countdown, its shows counted. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** What the ad server holds before the app starts: a live ad shown at most twice and an expired one. */
    @BeforeClass
    public static void serveAds() throws Exception {
        // One server instance is shared by every test; each path is registered with its content
        // type and body bytes.
        BaseSdkHandler server = BaseSdkHandler.get();
        server.put("/ads/spring.png", "image/png", png(0x2060C0));
        server.put("/ads/winter.png", "image/png", png(0xC02020));
        // Ad windows are relative to now. ad-1 began one minute ago (60000 ms) and ends in one
        // hour (3600000 ms). ad-old ran from two hours ago to one hour ago, so only ad-1 is live.
        long now = System.currentTimeMillis();
        // The data's updateTime of 7 is what the second test expects the SDK to send back as
        // updateTime=7 once this response is cached.
        server.put("/api/splashScreen", "application/json", ("{\"success\":true,\"code\":200,\"data\":{\"updateTime\":7,"
                + "\"configure\":{\"countdown\":3,\"desc\":\"spring sale\",\"systemSplashes\":["
                + ad("ad-1", server.url("/ads/spring.png"), now - 60000, now + 3600000) + ","
                + ad("ad-old", server.url("/ads/winter.png"), now - 7200000, now - 3600000) + "]}}}").getBytes("UTF-8"));
    }

    /**
     * JSON for one ad. times is the string "2", which the first test shows caps ad-1 at two shows;
     * start and end are epoch millis written as strings.
     */
    private static String ad(String id, String url, long start, long end) {
        return "{\"id\":\"" + id + "\",\"splashUrl\":\"" + url + "\",\"countdown\":3,\"sort\":1,\"times\":\"2\","
                + "\"splashStart\":\"" + start + "\",\"splashEnd\":\"" + end + "\",\"jumplink\":\"rhino://open/home\"}";
    }

    /**
     * A 90x160 portrait image whose rows differ: each row adds y/2 (0 to 79) to the packed base
     * colour, so the image is not one flat colour.
     */
    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 90; x++) {
                image.setRGB(x, y, rgb + y / 2);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void adFetchedAtStartIsShownWithCountdownThenSkippedAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        // 100 rounds, each with 100 ms of looper time and a 100 ms sleep, give the ad download
        // time to finish before the splash can start.
        Intent shown = startSplash(launcher, 100);
        assertNotNull("splash started once the ad is downloaded", shown);
        BaseSdkHandler.Request query = BaseSdkHandler.get().requestsTo("/api/splashScreen").get(0);
        // The first query carries updateTime=0 because nothing is cached yet, along with env=4 and
        // an appCode header of "rhino".
        assertTrue(query.pathAndQuery, query.pathAndQuery.endsWith("?env=4&updateTime=0"));
        assertEquals("rhino", query.header("appCode"));
        // The show is already counted once the start intent is issued, before the splash activity
        // is built.
        assertEquals(1L, DbHelper.getInstance(app).queryShowTimes("ad-1"));

        // The splash is built from the intent the launcher started; its skip button shows the
        // seconds left after the text 跳过, so it is found by that text.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, shown).setup().get();
        ArrayList<View> found = new ArrayList<>();
        splash.getWindow().getDecorView().findViewsWithText(found, "跳过", View.FIND_VIEWS_WITH_TEXT);
        TextView skip = (TextView) found.get(0);
        assertEquals("跳过 3", skip.getText().toString());
        // One simulated second moves the countdown from 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", skip.getText().toString());
        skip.performClick();
        assertTrue(splash.isFinishing());

        // Shown at most "times" (2) times; the expired ad never.
        assertNotNull(startSplash(launcher, 10));
        // The third ask yields no intent, because ad-1 has used both of its shows and ad-old is
        // outside its window; the counts below confirm 2 and 0.
        assertNull(startSplash(launcher, 10));
        assertEquals(2L, DbHelper.getInstance(app).queryShowTimes("ad-1"));
        assertEquals(0L, DbHelper.getInstance(app).queryShowTimes("ad-old"));
    }

    /** With the init check on, an init query whose ads are the cached ones reports them ready, not failed at the timeout. */
    @Test
    public void initQueryThatFindsTheCachedAdsUnchangedReportsReady() throws Exception {
        BaseSdkHandler server = BaseSdkHandler.get();
        // Polls up to 100 times, until both image URLs have an entry in the disk cache prefs; each
        // round also advances the main looper so callbacks posted there can run.
        for (int i = 0; i < 100 && !(downloaded(server.url("/ads/spring.png")) && downloaded(server.url("/ads/winter.png"))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the app start's query caches the ads and downloads both
        }
        SplashConfig app = SplashSDK.getSplashConfig(); // the app's, with the init check on
        // Re-initialises the SDK with the app's own host interface and manager and the same
        // "rhino" codes, changing only init verification to on.
        SplashSDK.init(RuntimeEnvironment.getApplication(), new SplashConfig.Builder().setSplashHostInterface(app.getSplashHostInterface())
                .setSplashManager(app.getSplashManager()).enableInitVerifySplashInfo(true).build(), "rhino", "rhino");
        final List<String> ready = new ArrayList<>();
        // Each callback appends its own marker, so the final list shows which callback fired and
        // whether it fired more than once.
        SplashSDK.querySplashData(new SplashSDK.SplashDataReadyCallBack() {
            @Override
            public void readySuccess() {
                ready.add("success");
            }

            @Override
            public void readyFail() {
                ready.add("fail");
            }
        });
        // Up to 400 rounds of a 20 ms sleep plus 5 ms of looper time, about 10 seconds, wait for
        // either callback.
        for (int i = 0; i < 400 && ready.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        assertEquals("[success]", ready.toString());
        // The last splashScreen query is the verification query, and it must carry the cached
        // updateTime of 7.
        List<BaseSdkHandler.Request> queries = server.requestsTo("/api/splashScreen");
        assertTrue(queries.get(queries.size() - 1).pathAndQuery.endsWith("&updateTime=7")); // asked with the cached data's time
    }

    /**
     * A URL counts as downloaded once its hashed key has a value in Prefs.
     */
    private static boolean downloaded(String url) {
        return Prefs.getString(DiskCacheUtils.hashKey(url), null) != null;
    }

    /** Asks for the splash as CommonUtil.gotoMain does, until it starts or the tries run out. */
    private static Intent startSplash(Activity launcher, int tries) throws Exception {
        Intent shown = null;
        // Each round advances the looper, asks for the splash, waits for the IO pool, sleeps, and
        // then takes any started activity; the loop ends at the first intent or when the tries run
        // out.
        for (int i = 0; i < tries && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SplashSDK.startSplashScreen(launcher);
            ThreadPoolUtil.IO.submit(() -> { }).get(); // the ask has run (its thread takes one at a time): none is asked twice
            Thread.sleep(100);
            shown = shadowOf(launcher).getNextStartedActivity();
        }
        return shown;
    }
}
