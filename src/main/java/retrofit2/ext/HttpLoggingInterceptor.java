/*
 * OkHttp interceptor that builds one log entry per call at BODY: the request line, headers and
 * text body, then, after proceeding, the status line, headers and a peeked text body, all sent in
 * a single Log.d. At NONE it only proceeds. The fluent setters write volatile fields, so they can
 * be changed while calls run on other threads.
 */
package retrofit2.ext;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Logs each call (method, URL, headers but the skipped ones, text bodies) to logcat at level
 * BODY; the response body is peeked, up to the max log bytes, and left for the caller.
 */
public final class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BODY }

    private static final String TAG = "HttpLogging";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Defaults are logging off, no headers skipped and no cap on response body bytes.
     */
    private volatile Level level = Level.NONE;
    private volatile List<String> skippedHeaders = Collections.emptyList();
    private volatile long responseBodyMaxLogBytes = Long.MAX_VALUE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public HttpLoggingInterceptor setSkippedHeaders(List<String> skippedHeaders) {
        this.skippedHeaders = skippedHeaders;
        return this;
    }

    public HttpLoggingInterceptor setResponseBodyMaxLogBytes(long maxBytes) {
        this.responseBodyMaxLogBytes = maxBytes;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once at the start of each call; a level changed mid-call takes effect from the next
        // call.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        appendHeaders(sb, request.headers());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            // The body is written into a separate buffer so that it can be read as text for the
            // log.
            body.writeTo(buffer);
            MediaType type = body.contentType();
            // The charset comes from the content type and falls back to UTF-8 when the type is
            // absent or names none.
            sb.append(buffer.readString(type == null ? UTF_8 : type.charset(UTF_8))).append('\n');
        }
        // If proceed throws, the exception propagates and nothing is logged for this call.
        Response response = chain.proceed(request);
        sb.append("<-- ").append(response.code()).append(' ').append(response.message()).append('\n');
        appendHeaders(sb, response.headers());
        if (response.body() != null && isText(response.body().contentType())) {
            // peekBody copies up to the cap into a separate body, so the caller can still read the
            // whole original. With the default Long.MAX_VALUE, the full body is buffered.
            sb.append(response.peekBody(responseBodyMaxLogBytes).string());
        }
        Log.d(TAG, sb.toString());
        return response;
    }

    private void appendHeaders(StringBuilder sb, Headers headers) {
        // Walks the headers by index, so repeated headers, such as two Set-Cookie lines, are each
        // logged.
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            boolean skipped = false;
            for (String s : skippedHeaders) {
                // Compared without regard to case, as header names are; the loop does not stop on
                // a match.
                skipped |= s.equalsIgnoreCase(name);
            }
            if (!skipped) {
                sb.append(name).append(": ").append(headers.value(i)).append('\n');
            }
        }
    }

    private static boolean isText(MediaType type) {
        return type == null || "text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml") || type.subtype().contains("form-urlencoded");
    }
}
