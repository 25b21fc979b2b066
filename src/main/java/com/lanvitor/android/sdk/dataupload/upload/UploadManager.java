/*
 * Lets collect plugins hand in records and sends them to the statistics server in batches. Callers
 * register plugins, then submit records. store turns each list into JSON lines on the calling
 * thread, finds the plugin code from the record type, and queues a worker task that appends the
 * lines to that code's file and may upload. All file and network work runs on the single worker
 * thread, so appends and uploads never overlap and the counter needs no lock. init must run before
 * the first task reaches the worker, as the files and the upload read its context and meta info.
 */
package com.lanvitor.android.sdk.dataupload.upload;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.clocksync.SyncedClock;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.collect.DataPacket;
import com.lanvitor.android.sdk.dataupload.collect.entity.ExtraMetaInfo;
import com.lanvitor.android.sdk.dataupload.storage.EntryIterator;
import com.lanvitor.android.sdk.dataupload.storage.FilePreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps the records of the registered collect plugins in the app's files (a file a plugin code,
 * one JSON record a line) and uploads all of them in one request once BATCH_SIZE records have come
 * in since the last try, or at once when a list is submitted (MobStat.uploadData). A failed upload
 * keeps its records for the next one. The statistics server is the host config's "dataUpload"
 * host; it answers with its time ({"serverTime": ms}), which sets the synced clock.
 */
public final class UploadManager {

    /**
     * Threshold of records since the last attempt; e.g. submits of 4 and then 7 records make 11,
     * which reaches 10, triggers an upload and resets the count to 0.
     */
    static final int BATCH_SIZE = 10;
    static final String HOST_KEY = "dataUpload";
    private static final String TAG = "UploadManager";
    /**
     * Separates records in the per-code files; Gson's compact JSON escapes newlines inside
     * strings, so a record never spans two lines.
     */
    private static final byte SPLIT = '\n';
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Keyed by plugin code; concurrent because plugins can be registered from any thread while the
     * worker iterates the map.
     */
    private static final Map<String, CollectPlugin<?>> plugins = new ConcurrentHashMap<>();
    /** Stores and uploads one at a time, in the order they were asked for. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "dataupload");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final OkHttpClient client = new OkHttpClient();
    /** Records stored since the last upload was tried; read and written on the worker only. */
    private static int sinceLastTry;
    private static volatile Context context;
    private static volatile ExtraMetaInfo extraMetaInfo;

    private UploadManager() {
    }

    /** Called at start ("data_upload" module): where the records are kept, and what every upload carries of the host app. */
    public static void init(Context context, ExtraMetaInfo extraMetaInfo) {
        UploadManager.context = context.getApplicationContext();
        UploadManager.extraMetaInfo = extraMetaInfo;
    }

    /** A plugin registered again under its code replaces the one before. */
    public static void register(CollectPlugin<?> plugin) {
        plugins.put(plugin.pluginCode(), plugin);
    }

    public static CollectPlugin<?> getCollectPluginByCode(String code) {
        return plugins.get(code);
    }

    public static ExtraMetaInfo getExtraMetaInfo() {
        return extraMetaInfo;
    }

    public static void submit(DataPacket packet) {
        // The packet's runtime class must be exactly the type a plugin declares; a subclass does
        // not match.
        store(packet.getClass(), Collections.singletonList(packet), false);
    }

    /** Stores the records and uploads at once. */
    public static <T extends DataPacket> void submitList(List<T> packets, Class<T> type) {
        store(type, packets, true);
    }

    /** Records of a type that no registered plugin names are dropped. */
    private static void store(Class<?> type, final List<? extends DataPacket> packets, final boolean now) {
        // Resolved on the calling thread, so a plugin must be registered before its records are
        // submitted, not merely before the worker runs.
        final String code = codeOf(type);
        if (code == null) {
            Log.w(TAG, "no collect plugin registered for " + type.getName());
            return;
        }
        // Written out now, as the records are at the call.
        StringBuilder lines = new StringBuilder();
        Gson gson = new Gson();
        for (DataPacket packet : packets) {
            lines.append(gson.toJson(packet)).append((char) SPLIT);
        }
        final byte[] bytes = lines.toString().getBytes(UTF_8);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                FilePreference files = files();
                // Appends (true) to the code's file rather than replacing it, so records pile up
                // until a successful upload removes them.
                files.save(code, new ByteArrayInputStream(bytes), true);
                sinceLastTry += packets.size();
                // submitList forces an upload whatever the count; either way the counter is reset
                // before the attempt, so after a failure the records wait for another ten records
                // or another list.
                if (now || sinceLastTry >= BATCH_SIZE) {
                    sinceLastTry = 0;
                    upload(files);
                }
            }
        });
    }

    /** The code of the registered plugin whose record type is the given one. */
    private static String codeOf(Class<?> type) {
        for (CollectPlugin<?> plugin : plugins.values()) {
            // Only interfaces the plugin class itself declares are inspected; a plugin that gets
            // CollectPlugin<T> through a superclass, or implements it raw, is never matched.
            for (Type t : plugin.getClass().getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == CollectPlugin.class
                        && ((ParameterizedType) t).getActualTypeArguments()[0] == type) {
                    return plugin.pluginCode();
                }
            }
        }
        return null;
    }

    private static FilePreference files() {
        return new FilePreference(new File(context.getFilesDir(), "dataupload"));
    }

    /**
     * Sends every stored record, by plugin code: {appChannel, appEdition, thirdPartyDeviceId,
     * data: {code: [record, …]}}; the records go once the server took them.
     */
    private static void upload(FilePreference files) {
        JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // Only codes of currently registered plugins are read, so a file left by a plugin that
            // is no longer registered is neither sent nor removed.
            for (String code : plugins.keySet()) {
                JSONArray records = new JSONArray();
                // EntryIterator splits the stored bytes at each newline; every line is parsed back
                // into a JSON object, and one unparsable line cancels the whole upload.
                for (byte[] line : new EntryIterator(new ByteArrayInputStream(files.getAsByteArray(code)), SPLIT)) {
                    records.put(new JSONObject(new String(line, UTF_8)));
                }
                if (records.length() > 0) {
                    data.put(code, records);
                }
            }
            if (data.length() == 0) {
                return;
            }
            ExtraMetaInfo meta = getExtraMetaInfo();
            body.put("appChannel", meta.getAppChannel())
                    .put("appEdition", meta.getAppEdition())
                    .put("thirdPartyDeviceId", meta.getThirdPartyDeviceId())
                    .put("data", data);
        } catch (JSONException e) {
            Log.w(TAG, "stored records unreadable", e);
            return;
        }
        Request request = new Request.Builder()
                .url(SCConfig.with().getHostMap().get(HOST_KEY) + "upload")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // The send and receive times bracket the request so the clock sync can account for the
        // round trip.
        long sentAt = System.currentTimeMillis();
        try (Response response = client.newCall(request).execute()) {
            long receivedAt = System.currentTimeMillis();
            // The body is read even on an error status, so a server time in a refusal still syncs
            // the clock; a body that is not JSON ends in the catch below.
            long serverTime = new JSONObject(response.body().string()).optLong("serverTime");
            if (serverTime > 0) {
                SyncedClock.getDefault().sync(serverTime, sentAt, receivedAt);
            }
            if (response.isSuccessful()) {
                // Because every store runs on this same worker, no record can be appended between
                // reading the files and this removal.
                for (String code : plugins.keySet()) {
                    files.remove(code);
                }
            } else {
                Log.w(TAG, "upload refused (" + response.code() + "), records kept");
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "upload failed, records kept", e);
        }
    }
}
