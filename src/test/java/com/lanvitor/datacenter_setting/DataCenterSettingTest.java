/*
 * Checks that the data center settings are downloaded once from the local SDK server, normalised,
 * and then held in memory. The callback appends each answer to results, either the configuration
 * or an error message. await polls that list while running the main looper, where the answers
 * arrive. Later calls go to the same singleton, so they see the kept configuration and the request
 * count left by the first call.
 */
package com.lanvitor.datacenter_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvitor.datacenter_setting.data.vo.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.BaseSdkHandler;

/** A-DataCenterSetting: the settings file of a release build fetched once, normalised, then kept. */
@RunWith(RobolectricTestRunner.class)
public class DataCenterSettingTest {

    private final List<Object> results = new ArrayList<>();
    /**
     * Records both kinds of answer in one list, in arrival order, so await can index them.
     */
    private final Callback callback = new Callback() {
        @Override
        public void onSuccess(Configuration configuration) {
            results.add(configuration);
        }

        @Override
        public void onFailure(Throwable t) {
            results.add(t.getMessage());
        }
    };

    /**
     * Waits up to 100 rounds of 20 ms for the count-th answer and returns it; if the answer never
     * comes, get throws and the test fails.
     */
    private Object await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(20);
            // Idling the main looper lets a posted callback run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(count - 1);
    }

    @Test
    public void settingsAreFetchedNormalisedAndKept() throws Exception {
        BaseSdkHandler.get().put("/datacenter/settings.json", "application/json",
                "{\"isOpenSpm\":true,\"heatmap\":true,\"heatMapCfg\":{\"enableEnterPoint\":true,\"enterPoints\":[\"home@v2\",\"list\"]}}".getBytes("UTF-8"));
        DataCenterSetting.getInstance().getConfiguration(callback);
        Configuration configuration = (Configuration) await(1);
        assertTrue(configuration.isOpenSpm);
        // Entry points lose their "@" suffix: "home@v2" becomes "home", while "list" stays as it
        // is.
        assertEquals("[home, list]", configuration.heatMapCfg.enterPoints.toString());
        assertTrue(configuration.heatMapCfg.enableEnterPoint);
        // A flag absent from the file reads false.
        assertFalse(configuration.heatMapCfg.enableWriteListA);
        // A section missing from the file comes back as an empty list rather than null.
        assertEquals(Collections.emptyList(), configuration.html.black);

        DataCenterSetting.getInstance().getConfiguration(callback);
        // The kept configuration is handed back at once, before any wait, and only one request
        // ever reached the server.
        assertSame(configuration, results.get(1));
        assertEquals(1, BaseSdkHandler.get().requestsTo("/datacenter/settings.json").size());

        // the heat-map file is not there: an HTTP error reaches onFailure
        DataCenterSetting.getInstance().getConfiguration(callback, true, true);
        assertEquals("HTTP 404", await(3));
        // nor is the normal config kept above handed out for it
        DataCenterSetting.getInstance().getConfiguration(callback, false, true);
        assertEquals("HTTP 404", await(4));
    }
}
