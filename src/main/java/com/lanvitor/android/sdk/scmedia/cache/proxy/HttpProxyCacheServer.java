/*
 * Takes its cache location, file naming and disk-usage policy from the Builder, binds a loopback
 * socket, and runs an accept loop on a pool thread that hands each connection to another pool
 * thread. process parses a request for the encoded URL and any Range start. serve then finds or
 * starts the download task, waits in waitForLength until the total size is known, and writes the
 * headers. It then copies bytes from the complete file or the growing temp file, polling with
 * pause whenever the reader catches up with the download.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

import android.content.Context;

import com.lanvitor.android.sdk.scmedia.cache.SCCache;
import com.lanvitor.android.sdk.scmedia.cache.SCCacheConfig;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.OkDownload;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.StatusUtil;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.DiskUsage;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.FileNameGenerator;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.Md5FileNameGenerator;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.TotalSizeLruDiskUsage;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local HTTP server on 127.0.0.1 between the player and a video's server: a proxy URL carries the
 * video's URL, and the server answers it from the cache file of that URL. A file not yet complete
 * is downloaded into the cache at the playing priority (taking over a prefetch of it, which keeps
 * its saved part), and its bytes are handed on as they arrive. Range requests are answered from the
 * asked offset.
 */
public class HttpProxyCacheServer {

    private static final String PROXY_HOST = "127.0.0.1";
    /**
     * Captures only the start of a range: bytes=1000-1999 yields 1000 and the end is ignored,
     * while bytes=-500 leaves the group empty and is treated as no range.
     */
    private static final Pattern RANGE_HEADER = Pattern.compile("[Rr]ange: ?bytes=(\\d*)-");

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final DiskUsage diskUsage;
    private final ServerSocket serverSocket;
    private final ExecutorService socketProcessor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "scmedia-proxy");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
        diskUsage = builder.diskUsage;
        try {
            // Port 0 lets the system pick a free port, which getProxyUrl reads back. The backlog
            // is 8, and binding to loopback means only this device can connect.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the cache proxy", e);
        }
        socketProcessor.execute(new Runnable() {
            @Override
            public void run() {
                waitForRequests();
            }
        });
    }

    /** The URL that plays url through this proxy; a URL that is not http(s) stays as it is. */
    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return String.format(Locale.US, "http://%s:%d/%s", PROXY_HOST, serverSocket.getLocalPort(),
                ProxyCacheUtils.encode(url));
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void waitForRequests() {
        // An accept error is logged and the loop goes on until the socket is closed.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                socketProcessor.execute(new Runnable() {
                    @Override
                    public void run() {
                        process(socket);
                    }
                });
            } catch (IOException e) {
                SCMediaLog.loge(SCMediaLog.CACHE_TAG, "proxy stopped accepting", e);
            }
        }
    }

    private void process(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            // A closed stream gives null, which String.valueOf turns into the one-word line null,
            // and that leads to a 400.
            String[] requestLine = String.valueOf(in.readLine()).split(" ");
            long rangeStart = -1;
            // Headers are read up to the blank line that ends them, and only the Range header is
            // used.
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                Matcher range = RANGE_HEADER.matcher(line);
                if (range.find() && !range.group(1).isEmpty()) {
                    rangeStart = Long.parseLong(range.group(1));
                }
            }
            // Needs a method and a path of a slash plus at least one character, as in GET /x.
            if (requestLine.length < 2 || requestLine[1].length() < 2) {
                answer(s.getOutputStream(), "400 Bad Request");
                return;
            }
            // Drops the leading slash before decoding the URL.
            serve(ProxyCacheUtils.decode(requestLine[1].substring(1)), rangeStart, s.getOutputStream());
        } catch (IOException e) {
            SCMediaLog.logw(SCMediaLog.CACHE_TAG, "proxy request ended: " + e);
        }
    }

    private void serve(String url, long rangeStart, OutputStream out) throws IOException {
        File file = getCacheFile(url);
        DownloadTask task = null;
        // A complete cache file is served without a task. Otherwise a playing-priority task is
        // either merged into an existing one or queued.
        if (!file.exists()) {
            DownloadTask playing = new DownloadTask.Builder(url, file)
                    .setPriority(SCCache.PRIORITY_PLAYING_DOWNLOAD)
                    .setConnectionCount(1)
                    .build();
            // The lock keeps raise and enqueue together for this server's requests, so a second
            // request for the same URL gets the task that actually runs. Because enqueue returns
            // silently on a duplicate, the second request would otherwise hold a task that never
            // runs and never ends.
            synchronized (this) {
                task = OkDownload.with().downloadDispatcher().raise(playing);
                if (task == null) {
                    task = playing;
                    playing.enqueue(null);
                }
            }
        }
        long total = waitForLength(url, file, task);
        // No known length after the download ended means there is nothing to serve.
        if (total < 0) {
            answer(out, "502 Bad Gateway");
            return;
        }
        // Clamps the start to 0..total, and no range (-1) starts at 0. With a total of 5000 and a
        // range start of 1000, the answer is 206 with Content-Length 4000 and Content-Range bytes
        // 1000-4999/5000.
        long position = Math.max(0, Math.min(rangeStart, total));
        // Guessed from the cache file's extension, so the type depends on the name generator
        // keeping it.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        StringBuilder headers = new StringBuilder()
                .append(rangeStart >= 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Content-Length: ").append(total - position).append("\r\n")
                .append("Content-Type: ").append(contentType == null ? "application/octet-stream" : contentType).append("\r\n");
        if (rangeStart >= 0) {
            headers.append("Content-Range: bytes ").append(position).append('-').append(total - 1)
                    .append('/').append(total).append("\r\n");
        }
        out.write(headers.append("Connection: close\r\n\r\n").toString().getBytes("UTF-8"));
        byte[] buffer = new byte[8192];
        while (position < total) {
            if (task == null && !file.exists()) {
                throw new IOException("cache file of " + url + " removed");
            }
            // The complete file is read once it exists, because the temp file disappears when the
            // download renames it.
            File source = file.exists() ? file : task.getTempFile();
            if (position < source.length()) {
                try (RandomAccessFile cached = new RandomAccessFile(source, "r")) {
                    cached.seek(position);
                    // Reads no further than total, so the body never exceeds Content-Length. It
                    // also stops at the current end of the source and leaves the rest for a later
                    // pass.
                    for (int n; position < total && (n = cached.read(buffer, 0, (int) Math.min(buffer.length, total - position))) > 0; ) {
                        out.write(buffer, 0, n);
                        position += n;
                    }
                } catch (FileNotFoundException renamedMeanwhile) {
                    // the download completed between the check and the open: read the file next
                }
            } else if (task.getEndCause() != null && !file.exists()) {
                throw new IOException("download of " + url + " ended: " + task.getEndCause());
            } else {
                pause();
            }
        }
        out.flush();
        // the answer ends once the file is complete, so that the cache holds it when the player reads the end
        while (task != null && task.getEndCause() == null) {
            pause();
        }
        // Reached only after the task has ended, or when the file was complete from the start.
        diskUsage.touch(file);
    }

    /** The file's whole length once known; -1 when its download ends without it. */
    private long waitForLength(String url, File file, DownloadTask task) {
        while (true) {
            if (file.exists()) {
                return file.length();
            }
            BreakpointInfo info = StatusUtil.getCurrentInfo(url, file.getParent(), file.getName());
            if (info != null) {
                return info.getTotalLength();
            }
            if (task.getEndCause() != null) {
                return file.exists() ? file.length() : -1;
            }
            pause();
        }
    }

    /** Waits the player's sync interval of the cache config. */
    private static void pause() {
        SCCacheConfig config = SCCache.getCacheConfig();
        try {
            // At least 1 ms, so a zero or negative interval neither busy-loops nor makes sleep
            // throw; the wait is 200 ms when no config is set.
            Thread.sleep(Math.max(1, config == null ? 200 : config.getPlaySyncBufferIntervalMillis()));
        } catch (InterruptedException e) {
            // Restores the interrupt flag for code further up.
            Thread.currentThread().interrupt();
        }
    }

    private static void answer(OutputStream out, String status) throws IOException {
        // A status answer with an empty body; Connection: close matches the socket being closed
        // when process returns.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }

    public static final class Builder {

        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        /**
         * 512 * 1024 * 1024 = 536,870,912 bytes, passed to TotalSizeLruDiskUsage.
         */
        private DiskUsage diskUsage = new TotalSizeLruDiskUsage(512 * 1024 * 1024);

        public Builder(Context context) {
            this.cacheRoot = StorageUtils.getIndividualCacheDirectory(context);
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder diskUsage(DiskUsage diskUsage) {
            this.diskUsage = diskUsage;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
