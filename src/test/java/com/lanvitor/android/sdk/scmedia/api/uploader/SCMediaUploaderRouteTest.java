/*
 * Uploads a 300 000-byte file through the scmedia_uploader route and stops it on its first
 * callback by calling pause or cancel. After a pause, queryStateByKey reports "paused". Uploading
 * the same id again then completes, and the state's url must point at an object in JarvisHandler's
 * store with exactly the file's bytes. After a cancel, the state is "none" and nothing ending in
 * the file's name is stored.
 */
package com.lanvitor.android.sdk.scmedia.api.uploader;

import static com.lanvitor.android.sdk.scmedia.Scmedia.await;
import static com.lanvitor.android.sdk.scmedia.Scmedia.awaitEvent;
import static com.lanvitor.android.sdk.scmedia.Scmedia.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.router.core.IntellijCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.JarvisHandler;

/**
 * A-SCMedia, route scmedia_uploader: an upload paused, queried, resumed and finished into the upload
 * store; a cancelled one forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class SCMediaUploaderRouteTest {

    private static File video(String name) throws Exception {
        // Random bytes seeded by the name's hashCode give the same content for the same name on
        // every run.
        byte[] bytes = new byte[300_000];
        new Random(name.hashCode()).nextBytes(bytes);
        // A fresh temporary directory lets the file keep exactly the given name.
        File file = new File(Files.createTempDirectory("upload").toFile(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static List<Map<String, Object>> upload(String id, File file, boolean stopAtFirstProgress, String stop) {
        List<Map<String, Object>> results = new CopyOnWriteArrayList<>();
        IntellijCall.create("scmedia_uploader", "upload").put("id", id).put("localUrl", file.getPath())
                .put("compressLevel", 0).put("section", true)
                .call(result -> {
                    // Only the first callback sees an empty list, so the stop call goes out once.
                    // For example, the first progress issues the pause, and every later callback
                    // finds the list non-empty.
                    if (stopAtFirstProgress && results.isEmpty()) {
                        call("scmedia_uploader", stop, "id", id, "localUrl", file.getPath());
                    }
                    results.add(result);
                });
        return results;
    }

    private static Map<String, Object> state(String id) {
        // The first result is read as soon as call returns, so this relies on queryStateByKey
        // answering during the call.
        return call("scmedia_uploader", "queryStateByKey", "id", id).get(0);
    }

    @Test
    public void anUploadPausedAndResumedEndsInTheStore() throws Exception {
        File file = video("paused.mp4");
        List<Map<String, Object>> first = upload("clip-1", file, true, "pause");
        awaitEvent(first, "onPause");
        assertEquals("paused", state("clip-1").get("state"));

        // The same id and file with no stop resumes the paused upload, and it runs to completion.
        List<Map<String, Object>> second = upload("clip-1", file, false, null);
        Map<String, Object> done = awaitEvent(second, "onComplete");
        assertEquals(true, done.get("isSuccess"));
        Map<String, Object> state = state("clip-1");
        assertEquals("success", state.get("state"));
        // assertEquals with an Object compares Integer 100 by equals, so a Long progress would
        // fail here.
        assertEquals(100, state.get("progress"));
        String url = (String) state.get("url");
        assertEquals(done.get("url"), url);
        // The object key is the url from "scmedia/" on, and the store keeps it under the prefix
        // "demo/".
        String key = url.substring(url.indexOf("scmedia/"));
        // The object may be stored after onComplete, so its bytes are awaited before being
        // compared with the file.
        assertArrayEquals(Files.readAllBytes(file.toPath()), await(() -> JarvisHandler.get().objects.get("demo/" + key)));
    }

    @Test
    public void aCancelledUploadIsForgotten() throws Exception {
        File file = video("cancelled.mp4");
        List<Map<String, Object>> results = upload("clip-2", file, true, "cancel");
        awaitEvent(results, "onCancel");
        assertEquals("none", state("clip-2").get("state"));
        // Nothing stored may have a key ending in the cancelled file's name.
        assertTrue(JarvisHandler.get().objects.keySet().stream().noneMatch(k -> k.endsWith("cancelled.mp4")));
    }
}
