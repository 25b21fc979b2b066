/*
 * Tests the cuckooReporter upload route from end to end against a recording log server. The helper
 * upload calls the route and polls until it reports process 4, then returns every step the
 * callback received. The test then checks the step order, the 8-character trackId, the stored
 * static info, the screenshot's file name and the pageTrack entry in the uploaded zip. A second
 * test makes the server refuse, and expects the route to stop after step 1 without sending files.
 */
package com.lanvitor.android.sdk.cuckoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lanvitor.android.router.core.IntellijCall;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.TrackLogsHandler;

/**
 * A-Cuckoo, R-cuckooReporter: Cuckoo, started with the app, logs the pages shown (Hototogisu's
 * page-track plugin); the route's upload gets a trackId for the static info, uploads the
 * screenshot and the archived logs, and reports each step to the caller in order.
 */
@RunWith(RobolectricTestRunner.class)
public class CuckooReporterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server keeps uploads, screenshots and logFiles keyed by trackId, and refuseUploads makes
     * it turn requests down.
     */
    private final TrackLogsHandler server = TrackLogsHandler.get();

    /** Runs the upload route until its final step (process 4) arrives. */
    static List<Map<String, Object>> upload(Application app, String msg, String screenshot) throws Exception {
        // A copy-on-write list, because the route's callback may add steps on another thread while
        // this thread reads them.
        List<Map<String, Object>> steps = new CopyOnWriteArrayList<>();
        IntellijCall.create("cuckooReporter", "upload").put("type", 1).put("msg", msg)
                .put("screenshotFilePath", screenshot).call(app, steps::add);
        // Polls for up to 250 × 20 ms = 5 s, until the last step carries process 4; equals on
        // Integer.valueOf(4) also tolerates a null process. If time runs out, the partial list is
        // returned and the caller's assertions fail.
        for (int i = 0; i < 250 && (steps.isEmpty() || !Integer.valueOf(4).equals(steps.get(steps.size() - 1).get("process"))); i++) {
            Thread.sleep(20);
            // Callbacks posted to the main looper are delivered only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return steps;
    }

    /**
     * Maps each zip entry's name to its UTF-8 text; a repeated name keeps the last entry's text.
     */
    public static Map<String, String> unzip(byte[] zip) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                entries.put(e.getName(), out.toString("UTF-8"));
            }
        }
        return entries;
    }

    /**
     * The process value of each step, in order, with null for a step that has none.
     */
    private static List<Object> processes(List<Map<String, Object>> steps) {
        List<Object> processes = new ArrayList<>();
        for (Map<String, Object> step : steps) {
            processes.add(step.get("process"));
        }
        return processes;
    }

    @Test
    public void pagesLoggedThenUploadedWithScreenshotAndProgress() throws Exception {
        // A page is shown before the upload so that page tracking has something to log.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 30×50 PNG in the cache dir serves as the screenshot file passed to the route.
            Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<Map<String, Object>> steps = upload(app, "login fails", shot.getPath());

        assertEquals(0, steps.get(0).get("process"));
        assertEquals(1, steps.get(1).get("process"));
        String trackId = (String) steps.get(1).get("trackId");
        assertEquals(8, trackId.length());
        assertEquals(4, steps.get(steps.size() - 1).get("process"));
        // Steps 2 and 3 only need to appear somewhere between the first and last; their count and
        // order are not fixed.
        assertTrue(processes(steps).containsAll(List.of(2, 3)));
        // Every step except the opening 0 and the final 4 reports success 1.
        for (Map<String, Object> step : steps.subList(1, steps.size() - 1)) {
            assertEquals(step.toString(), 1, step.get("success"));
        }

        JSONObject info = server.uploads.get(trackId);
        assertEquals(1, info.getInt("channel"));
        assertEquals("login fails", info.getString("message"));
        assertEquals("rhino", info.getJSONObject("appInfo").getString("appVersion"));
        // The stored screenshot's file name is the trackId followed by _screenshot.png.
        assertEquals(trackId, new File(server.screenshots.get(trackId)).getName().replace("_screenshot.png", ""));
        String pages = unzip(server.logFiles.get(trackId)).get("[pageTrack].csv.txt");
        // The pageTrack log holds a row that starts with the shown activity's class name.
        assertTrue(pages, pages.contains("[\"android.app.Activity\","));
        page.finish();
    }

    @Test
    public void refusedTrackIdEndsTheUploadWithoutFiles() throws Exception {
        // The count of stored log files before the call, to show that a refused upload adds none.
        int files = server.logFiles.size();
        server.refuseUploads = true;
        try {
            List<Map<String, Object>> steps = upload(app, "offline", null);
            assertEquals(List.of(0, 1, 4), processes(steps));
            assertEquals(0, steps.get(1).get("success"));
        } finally {
            // Reset in finally, so a failed assertion leaves the server accepting uploads for
            // later tests.
            server.refuseUploads = false;
        }
        assertEquals(files, server.logFiles.size());
    }
}
