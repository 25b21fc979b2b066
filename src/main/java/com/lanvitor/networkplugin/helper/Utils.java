/*
 * Helpers for the network capture: reading bodies capped at a byte limit, and reducing a URL to
 * the base that requests are grouped by.
 */
package com.lanvitor.networkplugin.helper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * Reads captured bodies without consuming them, and the base of a URL used to group requests.
 */
public final class Utils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Utils() {
    }

    /** The request body as text, cut at limit bytes; "" when there is none. */
    static String readBodyAsString(Request request, int limit) throws IOException {
        if (request.body() == null) {
            return "";
        }
        // The request body is written into a fresh buffer, which leaves the request's own body in
        // place; the whole body is copied before the limit is applied on reading.
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readString(Math.min(buffer.size(), limit), UTF_8);
    }

    /** The response body as text, cut at limit bytes; peeked, so the caller can still read it. */
    static String readBodyAsString(Response response, int limit) throws IOException {
        return response.body() == null ? "" : response.peekBody(limit).string();
    }

    /** scheme://host[:port] of the URL, e.g. "http://127.0.0.1:8080" of "http://127.0.0.1:8080/a?b=1". */
    public static String formatURL(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        String base = httpUrl.scheme() + "://" + httpUrl.host();
        return httpUrl.port() == HttpUrl.defaultPort(httpUrl.scheme()) ? base : base + ":" + httpUrl.port();
    }
}
