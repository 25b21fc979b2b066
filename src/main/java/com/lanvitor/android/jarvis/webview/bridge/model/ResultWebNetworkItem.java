/*
 * Records one web network exchange as three public nested parts: the request (method, url, header
 * map, body), the response (status code, header map, body) and extra details (startDate, duration,
 * visibleViewName, error). There are no setters or defaults, so the numeric fields start at zero
 * and the others at null.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.util.Map;

/**
 * 网络请求
 */
@Keep
public final class ResultWebNetworkItem {

    public Request request;

    public Response response;

    public Extra extra;

    public static class Request {
        public String method;
        public String url;
        public Map<String, String> header;
        public String body;
    }

    public static class Response {
        public int statusCode;
        public Map<String, String> header;
        public String body;
    }

    public static class Extra {
        public long startDate;
        public long duration;
        public String visibleViewName;
        public String error;
    }

}
