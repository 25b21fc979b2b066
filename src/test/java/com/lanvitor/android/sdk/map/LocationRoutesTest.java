/*
 * Calls the getGPS and su_location routes through Router, with Robolectric's location manager as
 * the GPS provider and one shared fix as its reading. route() keeps feeding that fix and stepping
 * the main looper until the callback answers. The tests check the converted coordinates, that a
 * fix is kept and answered as the last location (including with the provider off), that a later,
 * less accurate fix does not replace it, and su_location's answer codes.
 */
package com.lanvitor.android.sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.lanvitor.android.router.core.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * R-getGPS (A-AMap) and R-su_location: the AMap location client run on the device's GPS provider
 * (Robolectric's location service, fed a WGS-84 fix in Hangzhou), which AMap answers in GCJ-02;
 * the fix is kept as the last location.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRoutesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, Object>> results = new ArrayList<>();
    private ShadowLocationManager locationManager;
    /**
     * One Location object is reused for every reading. A test that changes its fields changes
     * every later simulated fix.
     */
    private final Location fix = new Location(LocationManager.GPS_PROVIDER);

    @Before
    public void setUp() {
        locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setAccuracy(8);
        // Both the wall-clock time and elapsed-realtime stamps are set to now. The accuracy test
        // restamps elapsed realtime before each send.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    }

    private void grant() {
        // Permissions are granted per test, not in setUp, so the su_location test can first
        // observe the ungranted answer 2101.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the protocol and waits (the AMap client works on its own threads) for its answer. */
    private Map<String, Object> route(String protocol) throws InterruptedException {
        int before = results.size();
        Router.parse(protocol).call(activity, results::add);
        // Each round sends the fix, runs 100 ms of main-looper time and sleeps 20 ms of real time
        // for the client's own threads. At most 100 rounds gives about 10 s of looper time before
        // the count check fails.
        for (int i = 0; i < 100 && results.size() == before; i++) {
            locationManager.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The check allows exactly one new answer per call, so a route answering twice fails here.
        assertEquals(before + 1, results.size());
        return results.get(before);
    }

    private static Map<?, ?> data(Map<String, Object> result) {
        return (Map<?, ?>) result.get("data");
    }

    @Test
    public void currentLocationComesFromTheDeviceAndIsKeptAsTheLast() throws Exception {
        grant();
        Map<String, Object> current = route("morty://open/getGPS?timeout=5000");
        assertEquals(true, current.get("hasPermission"));
        // A fresh fix answers with no locationType, while a kept one answers "last".
        assertNull(current.get("locationType"));
        assertEquals("GCJ02", current.get("gcoord"));
        // GCJ-02 lies a few hundred metres off WGS-84 here
        assertEquals(30.2677, (Double) current.get("latitude"), 0.001);
        assertEquals(120.1547, (Double) current.get("longitude"), 0.001);

        Map<String, Object> last = route("morty://last/getGPS");
        assertEquals("last", last.get("locationType"));
        // The geopoint kept from the first call is answered unchanged by the last-location route.
        assertEquals(current.get("geopoint"), last.get("geopoint"));

        // location services off: the last fix answers
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Map<String, Object> off = route("morty://open/getGPS");
        assertEquals(false, off.get("isEnable"));
        assertEquals("last", off.get("locationType"));
    }

    @Test
    public void aLessAccurateLaterFixDoesNotReplaceTheKeptOne() throws Exception {
        grant();
        // With interval 1000, wait 6000 and timeout 10000, fixes keep arriving. From round 25,
        // about 2.5 s in, they move to latitude 30.40 with accuracy 60 instead of 8.
        Router.parse("morty://open/getGPS?interval=1000&wait=6000&timeout=10000").call(activity, results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            if (i == 25) {
                fix.setLatitude(30.40);
                fix.setAccuracy(60);
            }
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locationManager.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The answer still sits near 30.2677, the converted first fix, so the coarser fix at 30.40
        // was not taken.
        assertEquals(30.2677, (Double) results.get(0).get("latitude"), 0.001);
    }

    @Test
    public void suLocationAnswersInTheStandardFormat() throws Exception {
        // Without permission the route answers code 2101.
        assertEquals(2101, route("morty://get/su_location").get("code"));
        grant();
        // no fix kept yet
        assertEquals(2103, route("morty://getLast/su_location").get("code"));

        // accuracy=50 accepts the fix of accuracy 8. The geopoint string then begins with the
        // converted latitude, 30.267.
        Map<String, Object> current = route("morty://get/su_location?accuracy=50&wait=0");
        assertEquals(200, current.get("code"));
        assertTrue(((String) data(current).get("geopoint")).startsWith("30.267"));
        Map<String, Object> last = route("morty://getLast/su_location");
        assertEquals(200, last.get("code"));
        assertEquals(data(current).get("geopoint"), data(last).get("geopoint"));
    }
}
