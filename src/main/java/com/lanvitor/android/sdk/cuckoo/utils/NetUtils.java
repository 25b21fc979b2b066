/*
 * Helpers that turn OkHttp requests and responses, or plain strings, into readable text for
 * logging. The readBodyAsString overloads keep one order: an empty body gives "", a non-positive
 * limit gives a placeholder, an oversized body gives a size placeholder, and only then is the body
 * decoded. Failures while buffering, reading, URL-decoding or unzipping come back as bracketed
 * messages instead of being thrown. The response overload reads from a copy of the source buffer,
 * leaving the body for its normal reader. The string formatters re-indent JSON, cut a URL to
 * scheme and host, and split form bodies on '&'.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class NetUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Indents by four spaces per open brace or bracket, with a newline after each opener and comma
     * and before each closer; for example {"a":1} becomes "{", then four spaces and "a":1, then
     * "}" on its own line.
     */
    public static String formatJson(String json) {
        StringBuilder result = new StringBuilder();
        int number = 0;
        for (int i = 0; i < json.length(); i++) {
            char temp = json.charAt(i);
            if (temp == '{' || temp == '[') {
                number += 4;
                result.append(temp).append("\n").append(nowBackSpace(number));
            } else if (temp == '}' || temp == ']') {
                number -= 4;
                result.append("\n").append(nowBackSpace(number)).append(temp);
            } else if (temp == ',') {
                // A comma followed directly by a closer gets no newline, because the closer adds
                // its own; the current indent is appended either way.
                result.append(temp).append(!(i + 1 < json.length() && (json.charAt(i + 1) == '}' || json.charAt(i + 1) == ']')) ? "\n" : "").append(nowBackSpace(number));
            } else {
                result.append(temp);
            }
        }
        return result.toString();
    }

    public static String nowBackSpace(int number) {
        // Zero or a negative count yields an empty string.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < number; i++) {
            result.append(" ");
        }
        return result.toString();
    }

    public static StringBuilder formatURL(String url) {
        StringBuilder result = new StringBuilder();
        int number = 0;
        for (int i = 0; i < url.length(); i++) {
            char temp = url.charAt(i);
            if (temp == '/') {
                number++;
                if (number == 3) {
                    break;
                }
                result.append(temp);
            } else {
                result.append(temp);
            }
        }
        return result;
    }

    /**
     * Puts each key=value pair of a form body on its own line; values are not URL-decoded here.
     */
    public static StringBuilder formatPreRequestBody(String body) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            char temp = body.charAt(i);
            if (temp == '&') {
                result.append("\n");
            } else {
                result.append(temp);
            }
        }
        return result;
    }

    /**
     * Counts '&' plus one, so an empty body reports 1 and "a=1&b=2" reports 2.
     */
    public static int getRequestParamsCount(String body) {
        int number = 1;
        for (int i = 0; i < body.length(); i++) {
            char temp = body.charAt(i);
            if (temp == '&') {
                number = number + 1;
            }
        }
        return number;
    }

    /**
     * 将okhttp3的headers对象转换为map对象
     */
    public static Map<String, String> getHeaderMap(Headers headers) {
        // One entry per header name; for a repeated header, OkHttp's get returns the last value,
        // so the earlier values are not kept.
        Map<String, String> result = new HashMap<>();
        for (String header : headers.names()) {
            result.put(header, headers.get(header));
        }
        return result;
    }

    public static Map<String, String> getHeaderMap(Map<String, String> headerMap) {
        // Builds a new shallow copy that the caller can change without touching the source map.
        Map<String, String> result = new HashMap<>();
        for (String key : headerMap.keySet()) {
            result.put(key, headerMap.get(key));
        }
        return result;
    }


    public static String subStringBaseUrl(String baseUrl) {
        // Keeps the URL up to and including the first '?'; with no '?', indexOf gives -1 and the
        // result is empty.
        return baseUrl.substring(0, baseUrl.indexOf("?") + 1);
    }

    /**
     * 读取 HttpRequest 的 body（已读出的字符串）
     */
    public static String readBodyAsString(String bodyString, int bodyMaxContentLength) {
        // bodyString 为空
        if (TextUtils.isEmpty(bodyString)) {
            return "";
        }

        // maxBytes 没有值
        if (bodyMaxContentLength <= 0) {
            return "<set maxBytes greater than zero to watch...>";
        }

        // bodyString 超出 maxBytes 则不记录详情
        if (bodyString.getBytes().length > bodyMaxContentLength) {
            return "<request body is larger than " + bodyMaxContentLength + " bytes...>";
        }

        return bodyString;
    }

    /**
     * 读取 HttpRequest 的 body
     */
    public static String readBodyAsString(okhttp3.Request request, int bodyMaxContentLength) throws IOException {
        RequestBody requestBody = request.body();
        // body 为空
        boolean bodyIsEmpty = requestBody == null;
        if (bodyIsEmpty) {
            return "";
        }

        // maxBytes 没有值
        if (bodyMaxContentLength <= 0) {
            return "<set maxBytes greater than zero to watch...>";
        }

        // content 长度超出 maxBytes 则不记录详情
        long contentLength = requestBody.contentLength();
        if (contentLength > bodyMaxContentLength) {
            return "<request body is larger than " + bodyMaxContentLength + " bytes...>";
        }

        final Charset charset;
        final MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            // charset(UTF8) falls back to UTF-8 when the media type names no charset.
            charset = contentType.charset(UTF8);
        } else {
            charset = UTF8;
        }

        final Buffer buffer = new Buffer();
        try {
            // writeTo copies the body into an in-memory okio Buffer, so the request object itself
            // is not consumed.
            requestBody.writeTo(buffer);
        } catch (Throwable e) {
            return "<error occur in buffering request body: " + e + "...>";
        }

        String requestBodyString;
        try {
            requestBodyString = buffer.readString(charset);
        } catch (Throwable e) {
            return "<error occur in reading request body: " + e + "...>";
        }

        String mediaType = String.valueOf(contentType);
        // Form bodies are URL-decoded so %XX escapes and '+' appear as plain text.
        if ("application/x-www-form-urlencoded".equals(mediaType)) {
            try {
                requestBodyString = URLDecoder.decode(requestBodyString, charset.name());
            } catch (Throwable e) {
                return "<error occur in decoding requestBodyString: " + e + "...>";
            }
        }

        return requestBodyString;
    }

    /**
     * 读取 HttpResponse 的 body
     */
    public static String readBodyAsString(Response response, int bodyMaxContentLength) throws IOException {
        ResponseBody responseBody = response.body();

        // body 为空
        if (!hasBody(response)) {
            return "";
        }

        // maxBytes 没有值
        if (bodyMaxContentLength <= 0) {
            return "<set maxBytes greater than zero to watch...";
        }

        // 返回值超出 maxBytes
        final BufferedSource bodyBuffer = responseBody.source();
        // Buffers one byte past the limit without consuming it, so an oversized body shows as a
        // buffer larger than the limit. For example, limit 1024 requests 1025, and a 2000-byte
        // body then holds 1025 > 1024. At Integer.MAX_VALUE, adding 1 would overflow the int, so
        // the limit itself is requested.
        bodyBuffer.request(bodyMaxContentLength == Integer.MAX_VALUE ? (long) Integer.MAX_VALUE : bodyMaxContentLength + 1);

        if (bodyBuffer.buffer().size() > bodyMaxContentLength) {
            return "<response body is larger than " + bodyMaxContentLength + " bytes...>";
        }

        // 编码
        // contentType 为空则用 UTF8
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }

        Buffer buffer = bodyBuffer.buffer();

        // 没有被编码
        if (!bodyEncoded(response.headers())) {
            try {
                // Reads from a clone so the shared buffer keeps its bytes for whoever consumes the
                // body next.
                return buffer.clone().readString(charset);
            } catch (Throwable e) {
                return "<error occur in reading response body: " + e + "...>";
            }
        }

        // 有被编码
        String contentEncoding = response.header("Content-Encoding");
        // Only gzip is unpacked; any other non-identity encoding returns a placeholder naming it.
        if (!"gzip".equalsIgnoreCase(contentEncoding)) {
            return "<not supported Content-Encoding of body: " + contentEncoding + "...>";
        }

        Buffer gzipBody = buffer.clone();
        try {
            // The output stream starts at the compressed size and grows as the unzipped bytes
            // need; the result is decoded with the response charset.
            return copy(new GZIPInputStream(gzipBody.inputStream()), new ByteArrayOutputStream((int) gzipBody.size())).toString(charset.name());
        } catch (Throwable e) {
            return "<error occur in reading encoded response body: " + e + "...>";
        }
    }


    public static boolean hasBody(Response response) {
        // A response to HEAD is treated as bodiless whatever its headers say.
        if ("HEAD".equals(response.request().method())) {
            return false;
        }
        final int responseCode = response.code();
        // Any status outside 1xx, 204 and 304 counts as having a body; for those statuses a body
        // is assumed only when Content-Length is present or the transfer is chunked.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
            return true;
        }
        return Long.parseLong(response.header("Content-Length", "-1")) != -1L || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
    }

    public static boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or "identity" means the bytes are not encoded.
        return contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding);
    }


    public static <T extends OutputStream> T copy(final InputStream in, final T out) throws IOException {
        // Copies in 4096-byte chunks until end of stream, flushes, and returns the same output
        // stream for chaining; neither stream is closed here.
        final byte[] buf = new byte[4096];
        int sz;
        while (-1 != (sz = in.read(buf))) {
            out.write(buf, 0, sz);
        }
        out.flush();
        return out;
    }
}
