/*
 * Sends requests built by an ISend asynchronously through one shared OkHttp client with a network
 * interceptor and 10-second connect, read and write timeouts, retrying timeouts up to the sender's
 * retry count. A static consecutive-failure counter grows only after setsNeedLimitFailTime(true)
 * and is cleared by any response. sendEventData does not consult canBeRequest itself, so callers
 * must check it first.
 */
package com.lanvitor.android.sdk.net;

import android.util.Log;

import com.lanvitor.android.sdk.net.func.ISend;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetWorkUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final int CONNECT_TIMEOUT = 10;
    private static final int READ_TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 10;

    /**
     * One client for all requests, so its interceptor, timeouts and connection pool are shared by
     * every send.
     */
    private static OkHttpClient HTTP_INSTANCE = new OkHttpClient.Builder()
            .addNetworkInterceptor(new NetWorkInterceptor())
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .build();

    private static boolean S_NEED_LIMIT_FAIL_TIME = false;

    private static int SERIES_FAIL_TIMES = 0;

    public static void setsNeedLimitFailTime(boolean sNeedLimitFailTime) {
        S_NEED_LIMIT_FAIL_TIME = sNeedLimitFailTime;
    }

    private static void addFailTimes() {
        if (S_NEED_LIMIT_FAIL_TIME) {
            SERIES_FAIL_TIMES++;
        }
    }

    public static boolean canBeRequest() {
        // Requests stay allowed up to 10 counted failures; the 11th makes this false until
        // resetFailTime runs or a response arrives.
        return SERIES_FAIL_TIMES <= 10;
    }

    public static void resetFailTime() {
        SERIES_FAIL_TIMES = 0;
    }

    public static void sendEventData(final ISend sendDataImp) {
        if (sendDataImp == null) return;

        final Request request = sendDataImp.makeRequest();
        if (request == null) return;

        // Mutable counter captured by the callback: the same Callback instance is re-enqueued on
        // each retry, so its length counts the timeouts seen so far for this request.
        final StringBuffer tryTimes = new StringBuffer("");
        HTTP_INSTANCE.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 判断是否为 SocketTimeoutException
                if (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) {
                    tryTimes.append("T");

                    // Example: with needRetryTimes() 2, the first and second timeouts give lengths
                    // 1 and 2 and retry; the third gives 3 > 2 and falls through, so the sender
                    // sees only the final failure while every timeout is counted.
                    if (tryTimes.length() <= sendDataImp.needRetryTimes()) {
                        Log.d("NetLib", "Request failure to retry ("+ tryTimes.length() +") -> " + e.getClass().getName());
                        HTTP_INSTANCE.newCall(request).enqueue(this);
                        addFailTimes();
                        return;
                    }
                    addFailTimes();
                } else if (e.getCause() instanceof ConnectException) {
                    addFailTimes();
                }

                sendDataImp.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs for any HTTP status, so even an error status clears the failure
                // streak.
                resetFailTime();
                sendDataImp.onResponse(call, response);
            }
        });
    }
}
