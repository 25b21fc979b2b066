/*
 * Runs metadata reads and HEAD requests on one shared single-thread executor, so jobs run one at a
 * time in submission order, and posts each answer to the main looper. Covers are read from the
 * local cache file when the cache is set up and holds the video, and from the URL otherwise. Both
 * methods always call back exactly once, with null, 0 or -1 in place of whatever could not be
 * read.
 */
package com.lanvitor.android.sdk.scmedia.cache.cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.sdk.scmedia.cache.SCCache;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.OkDownload;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A video's cover frame and duration (read from the cache file when the video is cached), and the
 * length its server tells. Work runs on a worker thread; callbacks come on the main thread.
 */
public class CoverManager {

    /**
     * A single shared instance, so every caller uses the same worker queue.
     */
    private static final CoverManager INSTANCE = new CoverManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CoverCallback {
        void onBitmapBack(String url, Bitmap bitmap);

        void onDurationBack(long duration);
    }

    public interface HeaderCallback {
        /** The bytes to download; -1 when the server tells no length. */
        void onHeaderBack(long surplusSize);
    }

    public static CoverManager getInstance() {
        return INSTANCE;
    }

    /**
     * The frame at time (ms); with toFirstFrame, the first frame when there is none there. The
     * bitmap is null when the video cannot be read.
     */
    public void getCoverBitmap(final String videoUrl, final long time, final boolean toFirstFrame,
                               final CoverCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                long duration = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // isInit is checked first so the cache is not queried before it is set up.
                    if (SCCache.isInit() && SCCache.isCached(videoUrl)) {
                        retriever.setDataSource(SCCache.getCacheFile(videoUrl).getAbsolutePath());
                    } else {
                        // A URL source uses the form that takes headers; the map is empty, so no
                        // extra headers are sent.
                        retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    }
                    String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Missing duration metadata gives 0.
                    duration = durationText == null ? 0 : Long.parseLong(durationText);
                    // time is in milliseconds and getFrameAtTime takes microseconds, hence * 1000;
                    // CLOSEST_SYNC returns the nearest key frame rather than the exact frame.
                    bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap == null && toFirstFrame) {
                        bitmap = retriever.getFrameAtTime();
                    }
                } catch (Exception e) {
                    SCMediaLog.loge(SCMediaLog.CACHE_TAG, "cannot read the cover of " + videoUrl, e);
                } finally {
                    try {
                        // Released in finally whether or not reading worked; an error while
                        // releasing is ignored.
                        retriever.release();
                    } catch (Exception ignored) {
                        // nothing was opened
                    }
                }
                final Bitmap cover = bitmap;
                final long length = duration;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The duration comes before the bitmap, both in one main-thread post, even
                        // when reading failed.
                        callback.onDurationBack(length);
                        callback.onBitmapBack(videoUrl, cover);
                    }
                });
            }
        });
    }

    /** The length that the video's server tells (HEAD request). */
    public void getHeader(final String videoUrl, final HeaderCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long length = -1;
                // A HEAD request fetches only headers; try-with-resources closes the response on
                // every path.
                try (Response response = OkDownload.with().client()
                        .newCall(new Request.Builder().url(videoUrl).head().build()).execute()) {
                    String header = response.isSuccessful() ? response.header("Content-Length") : null;
                    // A failed status or a missing header leaves -1; a non-numeric header also
                    // leaves -1, through the NumberFormatException caught below.
                    length = header == null ? -1 : Long.parseLong(header);
                } catch (Exception e) {
                    SCMediaLog.loge(SCMediaLog.CACHE_TAG, "cannot read the length of " + videoUrl, e);
                }
                final long surplusSize = length;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHeaderBack(surplusSize);
                    }
                });
            }
        });
    }
}
