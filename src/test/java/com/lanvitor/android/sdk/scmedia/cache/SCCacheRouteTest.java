/*
 * Drives the scmedia_cache route end to end against a local media server. Videos are prefetched or
 * read through the loopback proxy, and each test then checks what SCCache holds and how many times
 * the server was asked for a file. Calls go through the router by name (call, IntellijCall), while
 * SCCache and the OkDownload dispatcher are read directly to see the outcome. Downloads and cache
 * trimming run on their own threads, so every check of cache state waits with await rather than
 * asserting at once. Every test serves its own file names, so per-name counters never mix tests.
 */
package com.lanvitor.android.sdk.scmedia.cache;

import static com.lanvitor.android.sdk.scmedia.Scmedia.await;
import static com.lanvitor.android.sdk.scmedia.Scmedia.awaitEvent;
import static com.lanvitor.android.sdk.scmedia.Scmedia.call;
import static com.lanvitor.android.sdk.scmedia.Scmedia.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.scmedia.Scmedia;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.OkDownload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ScmediaHandler;

/**
 * A-SCMedia, route scmedia_cache: prefetch into the cache, the proxy on 127.0.0.1 serving from it,
 * clean, partial prefetch, the size limit, bad URLs, cancel, download to the album, cover.
 */
@RunWith(RobolectricTestRunner.class)
public class SCCacheRouteTest {

    /**
     * Obtained through get(); the tests use distinct file names so that counts such as
     * downloads(name) reflect only that test's requests.
     */
    private final ScmediaHandler server = ScmediaHandler.get();

    @Before
    public void install() {
        // Runs before every test, so isCached and CACHE_DIR checks start from the state
        // installCleanCache sets up.
        Scmedia.installCleanCache();
    }

    private static String proxyUrl(String url) {
        return IntellijCall.create("scmedia_cache", "getProxyUrl").put("url", url).call();
    }

    /**
     * Asks for every URL to be fetched up to percent of its length, where 100 means the whole
     * file; the tests then wait with await for its effect.
     */
    private static void prefetch(int percent, String... urls) {
        call("scmedia_cache", "prefetchTask", "downloadList", Arrays.asList(urls), "percent", percent);
    }

    /**
     * True once the OkDownload dispatcher holds no task for the URL, whether it finished, stopped
     * at its percent or was cancelled; isCached alone cannot tell a stopped partial download from
     * a running one.
     */
    private static boolean idle(String url) {
        return OkDownload.with().downloadDispatcher().findTaskByUrl(url) == null;
    }

    @Test
    public void aPrefetchedVideoIsReadThroughTheProxyFromTheCache() throws Exception {
        String url = server.video("prefetched.mp4", 100_000);
        prefetch(100, url);
        await(() -> SCCache.isCached(url));

        String proxy = proxyUrl(url);
        assertTrue(proxy, proxy.startsWith("http://127.0.0.1:"));
        // With -1 the proxy answers the whole body, all 100,000 bytes.
        assertArrayEquals(server.bytes("prefetched.mp4"), get(proxy, -1).body);
        // A read from offset 99,000 is a range request: the proxy answers 206 Partial Content with
        // the last 1,000 bytes, 99,000 to 99,999.
        Scmedia.Response tail = get(proxy, 99_000);
        assertEquals(206, tail.status);
        assertArrayEquals(Arrays.copyOfRange(server.bytes("prefetched.mp4"), 99_000, 100_000), tail.body);
        // Both proxy reads came from the cache, so the server saw only the prefetch's one
        // download.
        assertEquals(1, server.downloads("prefetched.mp4"));

        // a second prefetch of a cached video asks nothing
        prefetch(100, url);
        assertEquals(1, server.downloads("prefetched.mp4"));
    }

    @Test
    public void cleanCacheFreesTheVideosSoTheNextReadFetchesAgain() throws Exception {
        String url = server.video("cleaned.mp4", 50_000);
        // Nothing was prefetched, so this read makes the proxy fetch the file from the server
        // (download 1) while also filling the cache.
        assertArrayEquals(server.bytes("cleaned.mp4"), get(proxyUrl(url), -1).body);
        // the download completes the file on its own thread, which may come after the proxy handed on the last bytes
        await(() -> SCCache.isCached(url));

        assertEquals(true, IntellijCall.create("scmedia_cache", "cleanCache").call());
        assertFalse(SCCache.isCached(url));
        // cleanCache removes the files on disk, not just what isCached reports.
        assertEquals(0, Scmedia.CACHE_DIR.list().length);
        assertArrayEquals(server.bytes("cleaned.mp4"), get(proxyUrl(url), -1).body);
        // With no cache file left, the second read went to the server again: 1 for the first read
        // plus 1 now.
        assertEquals(2, server.downloads("cleaned.mp4"));
    }

    @Test
    public void aPartPrefetchStopsAtItsPercentAndPlaybackGoesOnFromIt() throws Exception {
        String url = server.video("part.mp4", 200_000);
        // 30% of 200,000 bytes is 60,000, so at most 140,000 bytes should remain to fetch.
        prefetch(30, url);
        // The prefetch stops at its percent without completing the file, so the wait is for the
        // dispatcher to drop the task; isCached stays false for a partial file.
        await(() -> idle(url));
        assertFalse(SCCache.isCached(url));

        Map<String, Object> surplus = call("scmedia_cache", "getSurplusSize", "videoUrl", url).get(0);
        long left = (Long) surplus.get("surplusSize");
        assertTrue("left " + left, left > 0 && left <= 140_000);

        // The full read joins the cached head with the rest fetched from the server.
        assertArrayEquals(server.bytes("part.mp4"), get(proxyUrl(url), -1).body);
        // The proxy's last request starts where the cache ends; with 140,000 left, for example, it
        // asks bytes=60000-.
        assertEquals("bytes=" + (200_000 - left) + "-", server.requests.get(server.requests.size() - 1).header("Range"));
        // After the full read the file is complete, so nothing is left to fetch.
        assertEquals(0L, call("scmedia_cache", "getSurplusSize", "videoUrl", url).get(0).get("surplusSize"));
    }

    @Test
    public void theCacheKeepsTheRecentlyUsedVideosWithinItsSize() throws Exception {
        // Three files of 100,000 bytes each, read in the order lru1, lru2, lru3.
        String[] urls = {server.video("lru1.mp4", 100_000), server.video("lru2.mp4", 100_000), server.video("lru3.mp4", 100_000)};
        for (String url : urls) {
            get(proxyUrl(url), -1);
        }
        // the proxy trims the cache on its own thread, after its answer
        await(() -> !SCCache.isCached(urls[0]));
        // The oldest read is evicted while the two most recent stay, so trimming removes the least
        // recently read file first.
        assertTrue(SCCache.isCached(urls[1]) && SCCache.isCached(urls[2]));
    }

    @Test
    public void aVideoTheServerLacksIsNeitherServedNorCached() throws Exception {
        String missing = server.url("/video/missing.mp4");
        // The server has no such file, so the proxy answers 502 and caches nothing.
        assertEquals(502, get(proxyUrl(missing), -1).status);
        assertFalse(SCCache.isCached(missing));
        // A URL that is not http goes back unchanged, so only remote videos pass through the
        // proxy.
        assertEquals("file:///sdcard/a.mp4", proxyUrl("file:///sdcard/a.mp4"));

        List<Map<String, Object>> download = call("scmedia_cache", "downloadToAlbum", "downloadUrl", missing, "isToAlbum", true);
        // A failed download still reports through onComplete, with isSuccess false.
        assertEquals(false, awaitEvent(download, "onComplete").get("isSuccess"));
    }

    @Test
    public void cancelStopsPrefetchesButNotDownloadsToTheAlbum() throws Exception {
        String prefetched = server.video("held-prefetch.mp4", 100_000);
        String album = server.video("held-album.mp4", 100_000);
        // Both responses are held until release, so cancelPreDownload below lands while each
        // download is in flight.
        server.hold("held-prefetch.mp4");
        server.hold("held-album.mp4");
        prefetch(100, prefetched);
        List<Map<String, Object>> download = call("scmedia_cache", "downloadToAlbum", "downloadUrl", album, "isToAlbum", true);
        // Both requests must reach the server before the cancel, or the cancel could come before
        // the prefetch even started.
        await(() -> server.downloads("held-prefetch.mp4") == 1 && server.downloads("held-album.mp4") == 1);

        call("scmedia_cache", "cancelPreDownload");
        server.release("held-prefetch.mp4");
        server.release("held-album.mp4");
        Map<String, Object> done = awaitEvent(download, "onComplete");
        await(() -> idle(prefetched));

        // The cancelled prefetch left no cached file, while the album download, untouched by
        // cancelPreDownload, finished and wrote all 100,000 bytes to fileUrl.
        assertFalse(SCCache.isCached(prefetched));
        assertEquals(true, done.get("isSuccess"));
        assertArrayEquals(server.bytes("held-album.mp4"), java.nio.file.Files.readAllBytes(new File((String) done.get("fileUrl")).toPath()));

        server.hold("held-album.mp4");
        // A second download of the same URL, not to the album and with a random name; the wait on
        // a count of 2 makes sure it is in flight before only this URL is cancelled.
        List<Map<String, Object>> again = call("scmedia_cache", "downloadToAlbum", "downloadUrl", album, "isToAlbum", false, "isRandomName", true);
        await(() -> server.downloads("held-album.mp4") == 2);
        call("scmedia_cache", "cancelDownload", "downloadUrl", album);
        server.release("held-album.mp4");
        // Cancelling a single download by URL ends it through onComplete with errorCode -2.
        assertEquals(-2, awaitEvent(again, "onComplete").get("errorCode"));
    }

    @Test
    public void theCoverOfACachedVideoIsReadFromItsCacheFile() {
        String url = server.video("cover.mp4", 10_000);
        prefetch(100, url);
        await(() -> SCCache.isCached(url));
        String path = SCCache.getCacheFile(url).getAbsolutePath();
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The frame is registered at 2,000,000 microseconds, the unit MediaMetadataRetriever frame
        // times use, so the route's captureTime of 2000 must be read as milliseconds and
        // converted.
        ShadowMediaMetadataRetriever.addFrame(path, 2_000_000, frame);
        // The frame and duration are registered only for the cache file's path, so the cover can
        // only come from reading that file.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

        List<Map<String, Object>> cover = call("scmedia_cache", "getCover", "videoUrl", url, "captureTime", 2000L);
        // The cover comes back through the callback, so await polls until the list has its first
        // map.
        Bitmap got = (Bitmap) await(() -> cover.isEmpty() ? null : cover.get(0)).get("bitmap");
        assertTrue(frame.sameAs(got));
    }
}
