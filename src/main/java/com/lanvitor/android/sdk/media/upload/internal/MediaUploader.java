/*
 * Sends local media to the configured upload server and writes the results back onto the
 * MediaEntity. uploadMedia does the blocking work: it checks the file and records its time.
 * Depending on the type, it also reads the EXIF position or the video length and cover, then posts
 * the file through upload with a progress-reporting body. asyncUploadMedia runs that on a shared
 * thread pool and relays start, progress and outcome to the main thread through one Handler; the
 * client, executor and Handler are static and shared by every call.
 */
package com.lanvitor.android.sdk.media.upload.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.media.core.listener.OnProcessorListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads a picked file to the upload server (host key {@value #HOST_KEY} of the host config): a
 * multipart form with the file under "file" and the folder under "dir", answered with
 * {"success":1,"path":url}. The entity gets the URL as its online path, and what the file itself
 * tells (time, place, length; a video's first frame is kept and uploaded as its cover).
 */
public final class MediaUploader {

    public static final String HOST_KEY = "uploads";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MediaUploader() {
    }

    /** Per cent sent of the current file. */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Uploads on a worker thread; the listener hears of it on the main thread. fileName names the
     * file on the server (null: a random name with the file's extension), uploadPath is its folder.
     */
    public static void asyncUploadMedia(Context context, final MediaEntity mediaEntity, final String fileName,
                                        final String uploadPath, final OnProcessorListener listener) {
        // onStart is queued before the worker starts, and the main Handler runs posts in order, so
        // the listener sees onStart before any progress, success or failure.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(mediaEntity);
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Progress values arrive on the worker thread and are each posted to the main
                    // thread before the listener hears them.
                    uploadMedia(mediaEntity, fileName, uploadPath, new ProgressListener() {
                        @Override
                        public void onProgress(final int progress) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    });
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(mediaEntity);
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads on the calling thread (not the main one) and fills the entity in; throws when the
     * file is missing or the server refuses it.
     */
    public static MediaEntity uploadMedia(MediaEntity mediaEntity, String fileName, String uploadPath,
                                          ProgressListener progressListener) throws IOException {
        String path = mediaEntity.getFinalPath();
        // An empty path, a missing file or a directory all fail before anything is sent.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new IOException("本地文件不存在：" + path);
        }
        File file = new File(path);
        // createTime is the file's last-modified time in milliseconds, and it stays set even if
        // the upload later fails.
        mediaEntity.setCreateTime(file.lastModified());
        // Files of any other type are sent with only the time filled in.
        if (mediaEntity.getFileType() == MimeType.ofVideo()) {
            readVideo(mediaEntity, uploadPath);
        } else if (mediaEntity.getFileType() == MimeType.ofImage()) {
            readLocation(mediaEntity, path);
        }
        RequestBody body = new ProgressBody(file, progressListener);
        // The online path is set only after the server accepts the file; when upload throws, the
        // entity keeps its old value.
        mediaEntity.setOnlinePath(upload(body, fileName == null ? randomName(path) : fileName, uploadPath));
        return mediaEntity;
    }

    private static void readLocation(MediaEntity mediaEntity, String path) {
        try {
            float[] latLong = new float[2];
            // getLatLong fills latitude and then longitude, and returns false when the EXIF has no
            // position, leaving the entity's fields unchanged.
            if (new ExifInterface(path).getLatLong(latLong)) {
                mediaEntity.setLatitude(latLong[0]);
                mediaEntity.setLongitude(latLong[1]);
            }
        } catch (IOException ignored) {
            // a picture without EXIF has no place
        }
    }

    private static void readVideo(MediaEntity mediaEntity, String uploadPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaEntity.getFinalPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // The metadata duration is a millisecond string; a non-numeric value throws
                // NumberFormatException, which the catch below takes, so the cover is then skipped
                // as well.
                mediaEntity.setDuration(Long.parseLong(duration));
            }
            Bitmap cover = retriever.getFrameAtTime();
            // The frame is saved as a local file first, so it can be kept as the local thumbnail
            // and also uploaded.
            Uri coverFile = cover == null ? null : ImageUtils.savePicture(Sdk.getHostInfo().getApplication(), cover, false);
            if (coverFile != null) {
                mediaEntity.setLocalThumbnailPath(coverFile.getPath());
                // An IOException from this cover upload is not caught here, so a failed cover
                // fails the whole media upload before the file itself is sent.
                mediaEntity.setOnlineThumbnailPath(upload(RequestBody.create(MediaType.parse("image/jpeg"), new File(coverFile.getPath())),
                        UUID.randomUUID() + ".jpg", uploadPath));
            }
        } catch (RuntimeException e) {
            // a file the retriever can't read is uploaded without length and cover
        } finally {
            // Released on every path, including a thrown IOException.
            retriever.release();
        }
    }

    private static String randomName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is kept, e.g. clip.mp4 gives a random UUID plus .mp4, a.tar.gz
        // keeps .gz, and a name without a dot gets none.
        return UUID.randomUUID() + (dot >= 0 ? name.substring(dot) : "");
    }

    private static String upload(RequestBody file, String fileName, String uploadPath) throws IOException {
        // The URL is read from the host config on every call, so a config change applies from the
        // next upload on.
        String host = SCConfig.with().getHostMap().get(HOST_KEY);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, file);
        // A null folder leaves out the dir part entirely.
        if (uploadPath != null) {
            form.addFormDataPart("dir", uploadPath);
        }
        Request.Builder request = new Request.Builder().url(host).post(form.build());
        // The token header is sent only when an account token exists.
        if (Sdk.getLazyPattern() != null && Sdk.getLazyPattern().getAccountInfo().getToken() != null) {
            request.header("Lanvitor-Security-Token", Sdk.getLazyPattern().getAccountInfo().getToken());
        }
        // try-with-resources closes the response. The HTTP status is not checked: only the JSON
        // body decides success, which needs success equal to 1 and a non-empty path.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("success") != 1 || TextUtils.isEmpty(json.optString("path"))) {
                throw new IOException("上传失败：" + json.optString("msg"));
            }
            return json.getString("path");
        } catch (org.json.JSONException e) {
            throw new IOException("上传失败", e);
        }
    }

    /** The file's bytes, reporting the per cent written as they go. */
    private static final class ProgressBody extends RequestBody {
        private final File file;
        private final ProgressListener listener;

        ProgressBody(File file, ProgressListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // Giving the real length lets the multipart body declare a Content-Length.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The floor of 1 avoids dividing by zero; an empty file reports nothing, since the
            // loop never runs.
            long total = Math.max(1, file.length());
            long written = 0;
            int reported = -1;
            try (Source source = Okio.source(file)) {
                long read;
                // Reads up to 8192 bytes straight into the sink's buffer and flushes each chunk,
                // so progress follows bytes handed on to the network layer; e.g. a 20,000-byte
                // file reports 40, 81 and then 100.
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    int percent = (int) (written * 100 / total);
                    // A percent is reported only when it changes, so the many small chunks of a
                    // large file do not flood the main thread.
                    if (percent != reported && listener != null) {
                        reported = percent;
                        listener.onProgress(percent);
                    }
                }
            }
        }
    }
}
