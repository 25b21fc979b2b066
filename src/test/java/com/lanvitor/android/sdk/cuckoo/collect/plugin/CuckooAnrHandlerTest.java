/*
 * Tests the ANR path: a 200 ms ANRWatchDog reports to CuckooAnrHandler while the test keeps the
 * main looper from running. The test then calls uploadLogIfAnr as a start would, and checks the
 * single report, the stored info (channel 3, the ANRError class as message) and the ANR log in the
 * zip. A second run must send nothing.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lanvitor.android.anrwatchdog.ANRError;
import com.lanvitor.android.anrwatchdog.ANRWatchDog;
import com.lanvitor.android.sdk.cuckoo.CuckooReporterTest;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.TrackLogsHandler;

/**
 * A-Cuckoo (ANR): the watchdog finds the main thread hung and Cuckoo's ANR plugin records it (the
 * stack, the static info); the upload that Cuckoo runs at the next start sends it under a new
 * trackId, with the ANR log in the zip. Nothing recorded: nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CuckooAnrHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TrackLogsHandler server = TrackLogsHandler.get();

    private List<String> uploadAtStart() throws InterruptedException {
        List<String> reports = new CopyOnWriteArrayList<>();
        // The callback receives trackId, success and url, and records "trackId success" as one
        // string.
        CuckooAnrHandler.getInstance(app).uploadLogIfAnr((trackId, success, url) -> reports.add(trackId + " " + success));
        // Waits up to 150 × 20 ms = 3 s; an empty list means nothing was reported in that time.
        for (int i = 0; i < 150 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reports;
    }

    @Test
    public void hungMainThreadIsRecordedThenUploadedAtTheNextStart() throws Exception {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler instance from getInstance doubles as the watchdog's listener.
        ANRWatchDog watchDog = new ANRWatchDog(200).setANRListener(CuckooAnrHandler.getInstance(app));
        watchDog.start();
        // the main thread (this test's) hangs: the watchdog's tick never runs; until the watchdog has recorded it (the picture last)
        for (int i = 0; i < 250 && SpManager.getInstance().getAnrPicture().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Stops the watchdog thread so it cannot report again during the upload.
        watchDog.interrupt();

        List<String> reports = uploadAtStart();
        assertEquals(1, reports.size());
        String trackId = reports.get(0).split(" ")[0];
        // The single report succeeded: "trackId true".
        assertEquals(trackId + " true", reports.get(0));
        JSONObject info = server.uploads.get(trackId);
        assertEquals(3, info.getInt("channel"));
        assertEquals(ANRError.class.getName(), info.getString("message"));
        String anr = CuckooReporterTest.unzip(server.logFiles.get(trackId)).get("ANR.csv.txt");
        // The recorded stack includes this test method, since it was this test's thread that hung.
        assertTrue(anr, anr.contains("hungMainThreadIsRecordedThenUploadedAtTheNextStart"));

        // recorded once: the start after that sends nothing
        int uploads = server.uploads.size();
        // The recorded ANR was consumed by the first upload, so no report comes and the server's
        // upload count stays the same.
        assertTrue(uploadAtStart().isEmpty());
        assertEquals(uploads, server.uploads.size());
        front.finish();
    }
}
