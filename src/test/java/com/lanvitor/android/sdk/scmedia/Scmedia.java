/*
 * Static helpers shared by scmedia tests. installCleanCache sets up and empties the cache through
 * its routes, call runs any route and gathers its callbacks, and get reads HTTP responses,
 * optionally from a byte offset. await polls a condition while running the main looper, and
 * awaitEvent builds on it to wait for one named event in a call's results.
 */
package com.lanvitor.android.sdk.scmedia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * Test helper of scmedia: the media cache installed through its route (once a process, so
 * always with this folder and size), route calls with their results, HTTP reads, and waiting.
 */
public final class Scmedia {

    /**
     * The path is resolved against the working directory once, when the class loads.
     */
    public static final File CACHE_DIR = new File("target/scmedia-cache").getAbsoluteFile();
    public static final long CACHE_SIZE = 250_000;

    private Scmedia() {
    }

    /** Installs the cache as a page does (route scmedia_cache.install) and empties it. */
    public static void installCleanCache() {
        IntellijCall.create("scmedia_cache", "install")
                .put("context", RuntimeEnvironment.getApplication())
                .put("cacheDir", CACHE_DIR.getPath())
                .put("lruCacheSize", CACHE_SIZE)
                .put("maxParallelRunningCount", 2)
                .call();
        // cleanCache removes entries left by earlier tests in the same process, since the cache
        // itself outlives a test.
        call("scmedia_cache", "cleanCache");
    }

    /** Calls a route; its results (callbacks) are added to the list returned. */
    public static List<Map<String, Object>> call(String module, String method, Object... params) {
        // Callbacks may be added from other threads while the test reads, hence a copy-on-write
        // list.
        List<Map<String, Object>> results = new CopyOnWriteArrayList<>();
        Router.parse(RouteIntent.createWithParams(module, method, params)).call(RuntimeEnvironment.getApplication(), results::add);
        return results;
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper each round so posted callbacks run,
     * and fails with "timed out" at the end.
     */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = value.get();
            // Any non-null value other than Boolean.FALSE counts as done. A supplier that returns
            // false keeps waiting, true is returned as soon as it appears, and an empty list
            // returns at once.
            if (got != null && !Boolean.FALSE.equals(got)) {
                return got;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The result of the list with this event, once it came. */
    public static Map<String, Object> awaitEvent(List<Map<String, Object>> results, String event) {
        // Returning null until a result with that "event" arrives keeps await polling.
        return await(() -> results.stream().filter(r -> event.equals(r.get("event"))).findFirst().orElse(null));
    }

    /** GET url from the offset (whole when negative): the status and the body. */
    public static Response get(String url, long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (from >= 0) {
            // The range is open-ended. from 0 still sends "bytes=0-", so only a negative offset
            // asks for the whole body with no Range header.
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        int status = connection.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Statuses of 400 and above are read from the error stream, which can be null, hence the
        // check below.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) {
                in.transferTo(body);
            }
        }
        return new Response(status, body.toByteArray());
    }

    public static final class Response {
        public final int status;
        public final byte[] body;

        Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }
}
