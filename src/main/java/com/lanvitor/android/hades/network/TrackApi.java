/*
 * Client for the tracking backend. It uploads collected track points and asks for the config
 * download URL through OkHttpUtil.execute, and it downloads the config archive to a file with the
 * shared OkHttp client directly. BASE_URL is chosen once, at class load, by BaseUrlSelector from
 * per-environment URLs; both API calls attach app name, version and build headers from Sdk host
 * info. Upload and config results arrive through OkHttpUtil's executor, while download results are
 * posted to the main thread.
 */
package com.lanvitor.android.hades.network;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.lanvitor.android.hades.entity.StdResponse;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 采集配置获取API
 *
 */

public final class TrackApi {

    /**
     * Public and not final, so it can be reassigned after class load; each request reads it when
     * it is built.
     */
    public static String BASE_URL;
    private static final BaseUrlSelector baseUrlSelector = new BaseUrlSelector.Builder()
            .setProdUrl("https://traffic-v1.api.example/api/")
            .setPreUrl("http://traffic-v1.prepub.api.example/api/")
            .setTestUrl("http://datacenter-log-center.internal.example/api/")
            .setDevUrl("http://datacenter-log-center.internal.example/api/").setCustomUrl("").build();

    private TrackApi() {
        throw new UnsupportedOperationException();
    }

    static {
        // Selected once, when the class loads; a later change in the selector's environment is not
        // picked up unless BASE_URL is set again.
        BASE_URL = baseUrlSelector.select();
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 上传采集点信息
     */
    public static void uploadTrackPointInfo(String sessionId,
                                            String pageId,
                                            String xPath,
                                            String actionType,
                                            String verify, Object data, Map<String, String> dataPool,
                                            OkHttpUtil.Callback<StdResponse<?>> callback) {

        // Form POST. trackType is fixed at "2" here and in the config request.
        final Request realRequest = new Request.Builder().post(
                OkHttpUtil.formBuilderHelper()
                        .add("sessionId", sessionId)
                        .add("pageId", pageId)
                        .add("xpath", xPath)
                        .add("actionType", actionType)
                        .add("verify", verify == null ? "" : verify)
                        .add("trackType", "2")
                        .add("data", data == null ? "" : new Gson().toJson(data))
                        .addMap("dataPool", dataPool)
                        .build())
                .url(OkHttpUtil.buildUrl(BASE_URL, "track/autoTrackApi/appAdd.json").build())
                .addHeader("AppName", Sdk.getHostInfo().getAppName())
                .addHeader("AppVersion", Sdk.getHostInfo().getVersionName())
                .addHeader("AppBuild", "" + Sdk.getHostInfo().getVersionCode())
                .build();

        // The parse target comes from the callback object's own class declaration, not from this
        // parameter type, so an untyped callback would receive a stream response instead.
        OkHttpUtil.execute(realRequest, callback);
    }

    /**
     * 根据当前版本获取采集配置下载地址
     */
    public static void startGetTrackConfigUrl(int currentVersion, OkHttpUtil.Callback<StdResponse<DownloadUrlDTO>> callback) {
        // Empty POST body; the version and trackType go in the query string instead.
        final Request realRequest = new Request.Builder()
                .post(new FormBody.Builder().build())
                .url(OkHttpUtil.buildUrl(BASE_URL, "track/autoTrackApi/appConfig.json")
                        .addQueryParameter("currentVersion", "" + currentVersion)
                        .addQueryParameter("trackType", "2")
                        .build())
                .addHeader("AppName", Sdk.getHostInfo().getAppName())
                .addHeader("AppVersion", Sdk.getHostInfo().getVersionName())
                .addHeader("AppBuild", "" + Sdk.getHostInfo().getVersionCode())
                .build();

        OkHttpUtil.execute(realRequest, callback);
    }

    /**
     * Payload type for the config request; the field name must match the JSON key exactly for Gson
     * to fill it.
     */
    public static class DownloadUrlDTO implements Serializable {
        public String downLoadUrl;
    }

    /**
     * 下载采集zip包
     */
    public static void startDownloadFile(String downloadUrl,
                                         final File file,
                                         final OkHttpUtil.Callback<File> callback) {
        // A plain GET that skips OkHttpUtil's verifier, converter and executor; any status outside
        // 200 to 299 is handled below.
        final Request downloadFileRequest = new Request.Builder().url(downloadUrl).build();

        OkHttpUtil.sHttpClient.newCall(downloadFileRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                // With a null callback, failures are dropped, whether they come from the network
                // or from the checks below.
                if (callback == null) return;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null, e);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull final Response response) throws IOException {

                InputStream is;
                OutputStream os = null;

                try {
                    if (!response.isSuccessful()) {
                        // This calls the anonymous callback's own onFailure, so the error is
                        // posted to the main thread like a network failure.
                        onFailure(call, new IOException("download zip failed, code is " + response.code()));
                        return;
                    }

                    ResponseBody body = response.body();
                    if (body == null) {
                        onFailure(call, new IOException("download zip failed, responseBody is null"));
                        return;
                    }

                    is = body.byteStream();
                    // FileOutputStream replaces any existing content; the copy runs until the end
                    // of the stream.
                    os = new BufferedOutputStream(new FileOutputStream(file));
                    OkHttpUtil.OkHttpInternal.copyStream(is, os, 0, Long.MAX_VALUE);

                    // With a null callback, the file is still written, and the finally block still
                    // closes the response and the file.
                    if (callback == null) return;

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable runs after the finally block has closed the response,
                            // so only body(), which is the File, and the url, status and headers
                            // are meaningful here.
                            callback.onSuccess(OkHttpUtil.Response.success(response, file));
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // The response is closed before the file stream; an IOException from closing
                    // the file escapes to OkHttp and does not reach the callback.
                    response.close();
                    if (os != null) {
                        os.close();
                    }
                }
            }
        });
    }
}
