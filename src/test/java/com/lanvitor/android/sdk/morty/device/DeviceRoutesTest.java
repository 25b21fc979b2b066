/*
 * Calls the su_device routes on the Robolectric application context and checks the data map each
 * one answers with. The data helper builds a morty URL from the method name and lets the route
 * push its answer into the shared results list. It then takes the newest entry, asserts code 200
 * and returns its data map. The test sets the active network and posts a battery broadcast before
 * calling the routes that read them.
 */
package com.lanvitor.android.sdk.morty.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import com.lanvitor.android.router.core.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * R-su_device and R-SCCDeviceInfo (which su_device's getDeviceInfo asks): device info, UUID, network
 * type and battery, read by cuckoo's DeviceInfoCollector from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRoutesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Answers in arrival order; data() reads only the last one, so a route that had not answered
     * during call would leave it reading an older entry or failing on an empty list.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    private Map<?, ?> data(String method) {
        Router.parse("morty://" + method + "/su_device").call(context, results::add);
        Map<String, Object> result = results.get(results.size() - 1);
        assertEquals(200, result.get("code"));
        return (Map<?, ?>) result.get("data");
    }

    @Test
    public void deviceInfoUuidNetworkAndBattery() {
        Map<?, ?> info = data("getDeviceInfo");
        assertEquals("Android", info.get("systemName"));
        assertEquals(Build.MODEL, info.get("model"));
        // The UUID route and the deviceId inside getDeviceInfo must report the same value.
        String uuid = (String) data("getUUID").get("UUID");
        assertTrue(uuid.length() > 8);
        assertEquals(uuid, info.get("deviceId"));

        // Makes a connected Wi-Fi network the active one through the ConnectivityManager shadow,
        // so the network route is asked with WIFI in place.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", data("getNetworkState").get("networkState"));

        // A sticky broadcast is handed to anyone who later registers for it, so any read after
        // this point sees level 76 and the charging status; the level comes back formatted as
        // "76%".
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 76)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("76%", data("getBattery").get("batteryLevel"));
        assertEquals("正在充电", data("getBatteryStatus").get("batteryStatus"));
    }
}
