/*
 * Each implementation supplies its own request and retry count, then receives the outcome through
 * OkHttp-style failure and response callbacks.
 */
package com.lanvitor.android.sdk.net.func;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One piece of data NetWorkUtil sends: the request to make, how often a timed-out send is
 * retried, and where the outcome goes.
 */
public interface ISend {
    Request makeRequest();

    int needRetryTimes();

    void onFailure(Call call, IOException e);

    /**
     * Declared to throw IOException, so reading the response body may fail inside the
     * implementation.
     */
    void onResponse(Call call, Response response) throws IOException;
}
