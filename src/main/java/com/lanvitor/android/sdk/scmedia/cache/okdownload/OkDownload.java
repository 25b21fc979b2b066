/*
 * Holds one eagerly created instance reached through with(), so every task shares the same
 * dispatcher, the same OkHttp client (15 s connect and 30 s read timeouts) and the same table of
 * total lengths. DownloadTask writes a length when a response arrives, and StatusUtil reads it to
 * size partial downloads.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.dispatcher.DownloadDispatcher;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The downloader of the process: its dispatcher, its HTTP client, and the total lengths that the
 * servers told of files not yet complete (kept to resume them).
 */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final DownloadDispatcher dispatcher = new DownloadDispatcher();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Map<String, Long> totalLengths = new ConcurrentHashMap<>();

    public static OkDownload with() {
        return INSTANCE;
    }

    public DownloadDispatcher downloadDispatcher() {
        return dispatcher;
    }

    public OkHttpClient client() {
        return client;
    }

    void setTotalLength(String url, File file, long totalLength) {
        // Keyed by URL and path joined with a newline, so one URL saved to two files keeps two
        // entries. -1 is stored when the length is unknown.
        totalLengths.put(url + '\n' + file.getPath(), totalLength);
    }

    Long getTotalLength(String url, File file) {
        return totalLengths.get(url + '\n' + file.getPath());
    }
}
