/*
 * An OkHttp interceptor that records each call's URL, method, headers, capped bodies, status,
 * duration and visible page into an HttpBean, and commits it once the response has been read.
 * Before a commit manager exists, requests pass straight through. getInstance hands out one shared
 * instance.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.app.Application;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.entity.HttpBean;
import com.lanvitor.android.sdk.cuckoo.utils.NetUtils;
import com.lanvitor.android.sdk.hototogisu.collect.BasePlugin;
import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkPlugin extends BasePlugin implements Interceptor {
    private static volatile NetworkPlugin instance;
    /**
     * Caps handed to NetUtils.readBodyAsString: 3 * 1024 = 3072 bytes for request bodies and 64 *
     * 1024 = 65536 for responses.
     */
    private static final int MREQUESTBODY_MAX_LOG_BYTES = 3 * 1024;
    private static final int MRESPONSEBODY_MAX_LOGBYTES = 64 * 1024;

    private NetworkPlugin(Application application) {
        super(application);
    }


    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("network");
    }

    private void collectNetInfo(Response response, HttpBean bean) throws IOException {
        try {
            Headers headers = response.headers();
            bean.setResponseHeader(NetUtils.getHeaderMap(headers));
            // Duration spans from before chain.proceed to after the response arrives, e.g. a start
            // of 1000 and a current time of 1250 give 250 ms; the body is read after this.
            bean.setTotalDuration(System.currentTimeMillis() - bean.getStartDate());
            bean.setStatusCode(String.valueOf(response.code()));
            String body = NetUtils.readBodyAsString(response, MRESPONSEBODY_MAX_LOGBYTES);
            bean.setResponseBody(body);
        } catch (Throwable e) {
            // Records the message and rethrows, so a bean that fails here is not committed.
            bean.setError(e.getMessage());
            throw e;
        }
        commitManager.commitData(bean, pluginConfig);
    }

    @Override
    public void notifyCommitData() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (commitManager != null) {
            Request request = chain.request();
            // The page id is taken before the call proceeds, so it names the page visible when the
            // request started.
            String pageId = Cuckoo.getTopPageId();
            HttpBean bean = new HttpBean();

            bean.setUrl(request.url().toString());
            bean.setMethod(request.method());
            bean.setStartDate(System.currentTimeMillis());   //接口访问开始时间

            Headers headers = request.headers();
            bean.setRequestHeader(NetUtils.getHeaderMap(headers));
            String body = NetUtils.readBodyAsString(request, MREQUESTBODY_MAX_LOG_BYTES);
            bean.setRequestBody(body);
            bean.setVisibleViewName(pageId);
            // If proceed throws, the exception passes to the caller and nothing is committed.
            Response response = chain.proceed(request);
            collectNetInfo(response, bean);
            return response;
        } else {
            return chain.proceed(chain.request());
        }
    }

    public static NetworkPlugin getInstance(Application application) {
        if (instance == null) {
            synchronized (NetworkPlugin.class) {
                if (instance == null) {
                    instance = new NetworkPlugin(application);
                }
            }
        }
        return instance;
    }
}
