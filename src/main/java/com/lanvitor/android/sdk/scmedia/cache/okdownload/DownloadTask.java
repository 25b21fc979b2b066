/*
 * Holds one download's URL, target file and priority, and runs the download when the dispatcher
 * calls execute on a pool thread. enqueue stores the listener and hands the task to the
 * process-wide dispatcher. cancel sets a flag that the read loop checks, and asks the dispatcher
 * to drop the task if it is still waiting. execute reports each stage through the listener and
 * records the end cause, which callers such as the proxy poll to learn that the task is over. The
 * server's total length goes to OkDownload as soon as a response arrives.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadListener.EndCause;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file: the bytes go to FILE.download, which becomes FILE once complete. A
 * task that finds part of the file saved asks the server for the rest (a Range request) and starts
 * over when the server sends the whole file. Tasks run through the dispatcher, higher priority first.
 */
public class DownloadTask {

    private final String url;
    private final File file;
    /**
     * Volatile because the dispatcher can raise it from another thread while the task waits or
     * runs.
     */
    private volatile int priority;
    private final int connectionCount;
    private DownloadListener listener;
    /**
     * Set by cancel on any thread and read by the download loop between reads.
     */
    private volatile boolean canceled;
    /**
     * Set in end; a non-null value tells pollers that the task is over.
     */
    private volatile EndCause endCause;

    private DownloadTask(Builder builder) {
        this.url = builder.url;
        this.file = builder.file;
        this.priority = builder.priority;
        this.connectionCount = builder.connectionCount;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public File getTempFile() {
        return tempFileOf(file);
    }

    static File tempFileOf(File file) {
        // Example: /cache/ab.mp4 gives /cache/ab.mp4.download.
        return new File(file.getPath() + ".download");
    }

    public int getPriority() {
        return priority;
    }

    /** Connections asked for; this downloader fetches a file over one. */
    public int getConnectionCount() {
        return connectionCount;
    }

    /** Null while the task waits or runs. */
    public EndCause getEndCause() {
        return endCause;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** A task already waiting or running for the same file is not queued twice. */
    public void enqueue(DownloadListener listener) {
        this.listener = listener;
        OkDownload.with().downloadDispatcher().enqueue(this);
    }

    public void cancel() {
        canceled = true;
        OkDownload.with().downloadDispatcher().cancel(this);
    }

    /** The same file of the same URL. */
    public boolean sameFile(DownloadTask other) {
        // Paths are compared as strings, so two different spellings of one file count as different
        // files.
        return url.equals(other.url) && file.getPath().equals(other.file.getPath());
    }

    /** For the dispatcher. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** For the dispatcher. */
    public void end(EndCause cause, Exception realCause) {
        endCause = cause;
        if (listener != null) {
            listener.taskEnd(this, cause, realCause);
        }
    }

    /** For the dispatcher: runs the download on the calling thread. */
    public void execute() {
        if (listener != null) {
            listener.taskStart(this);
        }
        // A complete file ends the task at once, with one progress call whose offset and total are
        // both the file's length.
        if (file.exists()) {
            progress(file.length(), file.length());
            end(EndCause.COMPLETED, null);
            return;
        }
        try {
            file.getParentFile().mkdirs();
            File temp = getTempFile();
            // Zero when no temp file exists, so a fresh download sends no Range header.
            long offset = temp.length();
            Request.Builder request = new Request.Builder().url(url);
            if (offset > 0) {
                // Example: 1000 saved bytes send Range: bytes=1000-, which asks for everything
                // from byte 1000 on.
                request.header("Range", "bytes=" + offset + "-");
            }
            try (Response response = OkDownload.with().client().newCall(request.build()).execute()) {
                if (response.code() != HttpURLConnection.HTTP_OK && response.code() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                // Only 206 means the server honoured the range. A 200 carries the whole file, so
                // the count restarts at zero and the temp file is overwritten, because the append
                // flag below is then false.
                boolean resumed = response.code() == HttpURLConnection.HTTP_PARTIAL;
                if (!resumed) {
                    offset = 0;
                }
                ResponseBody body = response.body();
                // The content length counts only the bytes of this response: 1000 saved plus 4000
                // sent gives 5000. An unknown length stays -1.
                long total = body.contentLength() < 0 ? -1 : offset + body.contentLength();
                // Stored before any byte is read, so StatusUtil.getCurrentInfo can report the
                // total while the download is still running.
                OkDownload.with().setTotalLength(url, file, total);
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, resumed)) {
                    byte[] buffer = new byte[8192];
                    // The flag is checked before each read, so cancel takes effect after at most
                    // one more 8192-byte chunk.
                    for (int n; !canceled && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        offset += n;
                        progress(offset, total);
                    }
                }
                if (canceled) {
                    end(EndCause.CANCELED, null);
                    return;
                }
                // With a known length, a short body fails instead of being renamed, and the
                // partial temp file stays for a later resume.
                if (total >= 0 && offset != total) {
                    throw new IOException("got " + offset + " of " + total + " bytes of " + url);
                }
                // The rename is what makes file.exists checks elsewhere see the file as complete;
                // until then readers use the temp file.
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot save " + file);
                }
            }
            end(EndCause.COMPLETED, null);
        } catch (Exception e) {
            // An exception raised after cancel, such as one from a closed stream, still counts as
            // a cancel.
            end(canceled ? EndCause.CANCELED : EndCause.ERROR, e);
        }
    }

    private void progress(long offset, long total) {
        if (listener != null) {
            listener.fetchProgress(this, offset, total);
        }
    }

    /**
     * Priority defaults to 0 and connectionCount to 1.
     */
    public static class Builder {
        private final String url;
        private final File file;
        private int priority;
        private int connectionCount = 1;

        public Builder(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public Builder(String url, String parentPath, String filename) {
            this(url, new File(parentPath, filename));
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setConnectionCount(int connectionCount) {
            this.connectionCount = connectionCount;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
