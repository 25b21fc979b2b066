/*
 * Registers one plugin that commits Visit rows, then archives twice and reads each zip back. The
 * archive helper asks HototogisuSdk for an archive and waits for the zip path on a one-slot queue,
 * idling the main looper between polls. It then loads every zip entry into a map from entry name
 * to text. The plugin's notifyCommitData adds a row on each flush, so both archives end with the
 * Settings row.
 */
package com.lanvitor.android.sdk.hototogisu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanvitor.android.sdk.hototogisu.collect.BasePlugin;
import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;
import com.lanvitor.android.sdk.hototogisu.interfaces.IData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A-Hototogisu: a plugin's committed rows are written to its csv log (header from the fields), and
 * an archive zips every plugin's log into one file, leaving the store empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HototogisuSdkTest {

    /**
     * As the expected log shows, each field value is written as a quoted string, so stay 3 becomes
     * "3".
     */
    static class Visit implements IData {
        String page;
        long stay;

        Visit(String page, long stay) {
            this.page = page;
            this.stay = stay;
        }
    }

    static class VisitPlugin extends BasePlugin {
        VisitPlugin(Context context) {
            super(context);
        }

        @Override
        public PluginConfig getPluginConfig() {
            // "visitTest" is the code the test looks the plugin up by, and the base of its log
            // entry name, visitTest.csv.txt.
            return new PluginConfig("visitTest");
        }

        void visit(Visit visit) {
            commitManager.commitData(visit, pluginConfig);
        }

        /**
         * This runs once per archive, so the Settings row appears in the first archive and again
         * as the only row of the second.
         */
        @Override
        public void notifyCommitData() {
            // asked to flush before the archive: the last row goes in then
            commitManager.commitData(new Visit("Settings", 7), pluginConfig);
        }
    }

    private static Map<String, String> archive() throws Exception {
        // Capacity one, because a single archive call hands over a single zip path.
        BlockingQueue<String> zips = new ArrayBlockingQueue<>(1);
        HototogisuSdk.notifyArchive(zips::add);
        String zip = null;
        // Up to 100 rounds of 50 ms polls, about five seconds in all; each round idles the main
        // looper so work posted to it can finish and deliver the path.
        for (int i = 0; i < 100 && zip == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            zip = zips.poll(50, TimeUnit.MILLISECONDS);
        }
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Reads entries until getNextEntry returns null; transferTo copies only the current
            // entry's bytes, so each map value holds one log.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                entries.put(e.getName(), out.toString("UTF-8"));
            }
        }
        return entries;
    }

    @Test
    public void committedRowsArchiveIntoOneZip() throws Exception {
        HototogisuSdk.init(RuntimeEnvironment.getApplication());
        VisitPlugin plugin = new VisitPlugin(RuntimeEnvironment.getApplication());
        HototogisuSdk.registerPlugin(plugin);
        assertEquals(plugin, HototogisuSdk.getPluginManager().getPluginByCode("visitTest"));
        plugin.visit(new Visit("Home", 3));

        // Home was committed before the archive and Settings during its flush, so both rows follow
        // the header in commit order.
        String log = archive().get("visitTest.csv.txt");
        assertEquals("[\"page\",\"stay\"]\n[\"Home\",\"3\"]\n[\"Settings\",\"7\"]\n", log);

        // archived rows leave the store: the next archive holds only the new flush
        assertEquals("[\"page\",\"stay\"]\n[\"Settings\",\"7\"]\n", archive().get("visitTest.csv.txt"));
    }
}
