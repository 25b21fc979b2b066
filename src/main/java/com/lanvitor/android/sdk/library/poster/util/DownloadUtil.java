/*
 * Downloads a picture with the shared OkHttp client, decodes it to a Bitmap and reports the
 * outcome through a listener with a success and a failure path.
 */
package com.lanvitor.android.sdk.library.poster.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Pictures fetched from their URL.
 */
public class DownloadUtil {

    public interface OnDownloadFinishedListener {
        void onFinished(Bitmap bitmap);

        void onFailed(String msg);
    }

    /**
     * Fetches the picture off the main thread; the listener is called on OkHttp's thread, with the
     * picture or with why there is none.
     */
    public static void downloadImageAsync(Context context, String url, final OnDownloadFinishedListener listener) {
        Request request;
        // A malformed URL is rejected while the request is built, and the listener is then called
        // at once on the caller's thread.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFailed(e.getMessage());
            return;
        }
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so a listener
        // that touches views must switch to the main thread.
        SingleInstanceUtils.getOkhttpClientInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed when decoding ends, whichever way it ends.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status, a missing body or bytes that are no picture all give null,
                    // and are reported as a failure with the URL and the status code.
                    Bitmap bitmap = response.isSuccessful() && body != null ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    if (bitmap == null) {
                        listener.onFailed("no picture at " + call.request().url() + " (" + response.code() + ")");
                    } else {
                        listener.onFinished(bitmap);
                    }
                }
            }
        });
    }
}
