/*
 * Asks the recognition server about a picture's URL and answers a router callback on the main
 * thread. recognize runs request on a new thread, turns any IOException or RuntimeException into a
 * failure map, and hands the result to answer, which posts it to the main looper. request, failure
 * and answer are public, so DefaultCameraResultRouter can chain upload and recognition on its own
 * thread.
 */
package com.lanvitor.android.sdk.camera.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.config.SCConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Router entry that asks the recognition server (host key {@value #HOST_KEY}, path
 * {@value #PATH}) what an uploaded picture shows: it posts {imageUrl, imageType} and answers the
 * server's JSON as it came, or {success: false, msg} when the server can't be asked.
 */
public class KirinRecognizeRequest {

    public static final String HOST_KEY = "kirin";
    static final String PATH = "api/recognize";
    /**
     * One client is shared by every request, so calls reuse its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void recognize(Context context, final int routerId, final String imageUrl, final String imageType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result;
                try {
                    result = request(imageUrl, imageType);
                } catch (IOException | RuntimeException e) {
                    // The message may be null for an exception thrown without one.
                    result = failure(e.getMessage());
                }
                answer(routerId, result);
            }
        }).start();
    }

    /** The server's answer, on the calling thread (not the main one). */
    public static Map<String, Object> request(String imageUrl, String imageType) throws IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("imageUrl", imageUrl);
            body.put("imageType", imageType);
        } catch (JSONException e) {
            // Rethrown unchecked, so recognize answers it as a failure like any other
            // RuntimeException.
            throw new IllegalStateException(e);
        }
        // The host value and PATH are joined without a separator, so the host value must end with
        // a slash.
        Request request = new Request.Builder()
                .url(SCConfig.with().getHostMap().get(HOST_KEY) + PATH)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        // Try-with-resources closes the response on every path; a non-2xx code becomes an
        // IOException carrying that code.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("识别失败：" + response.code());
            }
            // Parsed into a map as it came; Gson turns JSON numbers in it into Double values.
            return new Gson().fromJson(response.body().string(), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
    }

    public static Map<String, Object> failure(String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", false);
        result.put("msg", message);
        return result;
    }

    /** The result to the route's caller, on the main thread. */
    public static void answer(final int routerId, final Map<String, Object> result) {
        // Posting to the main looper lets callers answer from any thread; the callback runs after
        // the main thread's current work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Router.invokeCallback(routerId, result);
            }
        });
    }
}
