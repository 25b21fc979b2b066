/*
 * Fetches upgrade data with OkHttp and reports the result through a CheckListener. The constructor
 * builds the full request URL once from the configured server type, the app identity and device
 * info. Each checkUpgrade call adds an optional token header and sends the request asynchronously.
 * It parses a StandResp, whose data DfcUpgradeUtil maps, and posts exactly one of hasUpgrade,
 * noUpgrade or checkFailed to the main thread. Static helpers resolve the endpoint and the base
 * address from Prome.config.
 */
package com.lanvitor.android.sdk.prome.impl;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.model.StandResp;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DfcUpgradePolicy implements CheckPolicy {

    private static final String URL_RELEASE = "https://upgrade.example/api/v1/app/piebridge/version";

    private static final String URL_PREVIEW = "https://upgrade.example/api/v1/app/piebridge/version";

    private static final String URL_DEBUG = "http://upgrade-test.example/api/v1/app/piebridge/version";

    private static final String URL_BASE_RELEASE = "https://upgrade.example";

    private static final String URL_BASE_PREVIEW = "https://upgrade.example";

    private static final String URL_BASE_DEBUG = "http://upgrade-test.example";

    private static final String HOST_SUFFIX = "/app/piebridge/version";

    private static final String HOST_SUFFIX_REIKO = "/api/v1/app/piebridge/version";

    /**
     * Built once in the constructor, so later changes to Prome.config (server type, app code,
     * version) do not reach requests made by this instance.
     */
    private HttpUrl requestUrl;

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever OkHttp
     * worker thread delivered the response.
     */
    private Handler handler;

    private OkHttpClient client;

    public DfcUpgradePolicy(OkHttpClient client) {
        this.client = client;
        handler = new Handler(Looper.getMainLooper());

        Map<String, String> commParams = new HashMap<>();
        commParams.put("platformVersion", String.valueOf(Build.VERSION.SDK_INT));
        commParams.put("device", Build.MODEL);
        // Stays empty if encoding fails, so the request still goes out with an empty params value.
        String paramsJson = "";

        try {
            // Percent-encoded here and then added with addEncodedQueryParameter, so OkHttp does
            // not encode it a second time; for example {"device":"X"} becomes
            // %7B%22device%22%3A%22X%22%7D.
            paramsJson = URLEncoder.encode(new JSONObject(commParams).toString(), "UTF-8");
        } catch (UnsupportedEncodingException ignore) {

        }

        requestUrl = HttpUrl.parse(getServerUrl())
                .newBuilder()
                .addQueryParameter("appCode", Prome.config.getAppCode())
                .addQueryParameter("subType", Prome.config.getSubType())
                .addQueryParameter("osType", "android")
                .addQueryParameter("version", PlatformUtils.getAppVersion())
                .addEncodedQueryParameter("params", paramsJson)
                .build();
    }

    /**
     * Picks the version endpoint from the configured server type. The customer type appends
     * HOST_SUFFIX to the configured host. An unrecognized type does the same when the host is
     * non-empty and falls back to the release URL when it is empty.
     */
    public static String getServerUrl() {
        String url;
        switch (Prome.config.getServerType()) {
            case Prome.Config.SERVER_DEBUG:
                url = URL_DEBUG;
                break;
            case Prome.Config.SERVER_PREVIEW:
                url = URL_PREVIEW;
                break;
            case Prome.Config.SERVER_RELEASE:
                url = URL_RELEASE;
                break;
            case Prome.Config.SERVER_CUSTOMER:
                url = Prome.config.getServerHost() + HOST_SUFFIX;
                break;
            default:
                url = TextUtils.isEmpty(Prome.config.getServerHost()) ? URL_RELEASE : Prome.config.getServerHost() + HOST_SUFFIX;
                break;
        }
        return url;
    }

    /**
     * Mirrors getServerUrl's choice of server but returns only the scheme and host, without the
     * version path.
     */
    public static String getBaseUrl() {
        String url;
        switch (Prome.config.getServerType()) {
            case Prome.Config.SERVER_DEBUG:
                url = URL_BASE_DEBUG;
                break;
            case Prome.Config.SERVER_PREVIEW:
                url = URL_BASE_PREVIEW;
                break;
            case Prome.Config.SERVER_RELEASE:
                url = URL_BASE_RELEASE;
                break;
            case Prome.Config.SERVER_CUSTOMER:
                url = Prome.config.getServerHost();
                break;
            default:
                url = TextUtils.isEmpty(Prome.config.getServerHost()) ? URL_BASE_RELEASE : Prome.config.getServerHost();
                break;
        }
        return url;
    }

    @Override
    public void checkUpgrade(final CheckListener callback) {

        Request.Builder builder = new Request.Builder().url(requestUrl);

        // The token header is sent only when a getter is set and it returns a non-empty value;
        // getAppToken is invoked twice per request.
        if (Prome.config.getTokenGetter() != null && !TextUtils.isEmpty(Prome.config.getTokenGetter().getAppToken())) {
            builder.addHeader("token", Prome.config.getTokenGetter().getAppToken());
        }
        Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancelled calls all end here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checkFailed();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status, a missing body, unparsable JSON, a false success flag or null
                // data all fall through to the checkFailed post at the end.
                if (response.isSuccessful() && response.body() != null) {
                    String json = response.body().string();
                    response.close();
                    try {
                        JSONObject respJson = new JSONObject(json);
                        // The flag is read with org.json first, so a failing response is rejected
                        // before the full Gson parse; a missing key reads as false.
                        if (respJson.optBoolean("success")) {
                            StandResp standResp = new Gson().fromJson(json, StandResp.class);
                            if (standResp.isSuccess() && standResp.getData() != null) {
                                final UpgradeInfo upgradeInfo = DfcUpgradeUtil.map(standResp.getData());
                                if (upgradeInfo.getUpgradeStrategy() != UpgradeInfo.ST_NONE) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.hasUpgrade(upgradeInfo);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.noUpgrade();
                                        }
                                    });

                                }
                                // Returning here keeps the trailing checkFailed from also firing
                                // after a result was posted.
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Parse and mapping exceptions are only printed, then reported as
                        // checkFailed below.
                        e.printStackTrace();
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checkFailed();
                    }
                });
            }
        });
    }
}
