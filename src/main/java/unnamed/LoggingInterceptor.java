/*
 * Logs each OkHttp exchange and hands the caller a response whose body can still be read. The
 * request is sent first; then its method, URL, decoded URL, headers and readable body are logged.
 * logResponse then reads a text or JSON response body fully into memory, logs its headers and
 * formatted content, and returns the bytes. Those bytes back a BufferedResponseBody that replaces
 * the consumed original; for other media types nothing is read and the original response is
 * returned. LogUtils2 supplies the stream copying, JSON indentation, URL decoding and chunked
 * logcat output.
 */
package unnamed;

import android.os.StrictMode;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds Logging Capacity to FCNetwork.
 * First Intercept get all Context of Requests, and put the Cache of Response as a new Response to next Intercept,
 * It will use as much if Memory.
 */
public class LoggingInterceptor implements Interceptor {

    public LoggingInterceptor() {}

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        // Logging happens only after proceed returns, so a request that fails with an exception is
        // never logged.
        Response response = chain.proceed(request);

        LogUtils2.logChunked(
                "=FengChe=",
                String.format(
                        Locale.CHINA,
                        "Thread: %s\nRequest Url \n>>>%s\n>>>%s\nDecodeUrl:%s\nHeaders:\n%s\n-----End-----End-----",
                        Thread.currentThread().getName(),  // Thread name
                        request.method(),
                        request.url(),  // URL,
                        getDecodedUrl(request),  // Decoded URL
                        describeRequest(request)  // ALL Request, GET && POST
                )
        );

        // null means the body was not read (no body, or a media type that is not text or JSON), so
        // the original response can be returned unchanged.
        byte[] preStream = logResponse(response);
        // The rebuilt response keeps the original body's content type and length but streams the
        // in-memory copy.
        return preStream != null ?
                response.newBuilder()
                        .body(new BufferedResponseBody(
                                response.body(), new ByteArrayInputStream(preStream)))
                        .build() : response;
    }

    private static String getDecodedUrl(Request request) {
        String decodedUrl = LogUtils2.decodeUrl(request.url().toString());
        if (TextUtils.isEmpty(decodedUrl)){
            decodedUrl = "";
        }
        return decodedUrl;
    }

    /**
     * Builds the request description: body Content-Type, then Content-Length only when known (not
     * -1), then every other header, then the body text if it looks readable.
     */
    private static String describeRequest(Request request) throws IOException {
        StringBuilder sb = new StringBuilder(256);
        if (request != null) {
            RequestBody body = request.body();
            if (body != null) { // POST Body
                // Content Info
                if (body.contentType() != null) {
                    sb.append("Content-Type: ").append(body.contentType()).append('\n');
                }
                if (body.contentLength() != -1) {
                    sb.append("Content-Length: ").append(body.contentLength()).append('\n');
                }
            }

            Headers headers = request.headers();
            for (int i = 0, s = headers.size(); i < s; i++) {
                String name = headers.name(i);
                // skip logging already log Content-Type and Content-Length
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    sb.append(name).append(": ").append(headers.value(i)).append('\n');
                }
            }


            if (body != null) {
                Buffer buffer = new Buffer();
                // The body is serialized into a local buffer used only for logging.
                body.writeTo(buffer);  // copy the body into a buffer for logging

                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                boolean readableBody = true;
                if (contentType != null) {
                    // skip multipart/form body
                    if (contentType.toString().startsWith("multipart/form-data")) {
                        readableBody = false;
                    }

                    // charset() falls back to UTF-8 when the content type names no charset.
                    charset = contentType.charset(Charset.forName("UTF-8"));
                }

                // Multipart bodies, and bodies whose leading code points include non-whitespace
                // control characters, are left out of the log.
                if (readableBody && LogUtils2.isPlainText(buffer)) {
                    String postParams = buffer.readString(charset);

                    // Form bodies are URL-decoded so parameters read naturally, e.g. a%20b is
                    // logged as "a b".
                    postParams = LogUtils2.decodeUrl(postParams);

                    sb.append(postParams);
                }
            }


        }

        return sb.toString();
    }


    /**
     * Log All Of Response Frame
     * @param response Response
     * @return Response Stream Content
     */
    private static byte[] logResponse(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                String threadName = Thread.currentThread().getName();
                MediaType mediaType = responseBody.contentType();
                // Only media types whose text contains "json" or "text" are read; a missing or
                // other type logs just a small JSON object naming the media type and returns null,
                // leaving the body unread.
                if (mediaType == null || !(mediaType.toString().contains("json") || mediaType.toString().contains("text"))) {
                    String message = String.format("{\"MediaType\":\"%s\"}",
                            mediaType == null ? "Undefined" : mediaType.toString());
                    LogUtils2.logChunked("=FengChe=",
                            String.format(
                                    Locale.CHINA,
                                    "Response JSON On %s:\n\n%s\n\n>>>>>Over>>>>>Over>>>>>",
                                    threadName,
                                    LogUtils2.formatJson(message)
                            ));
                    return null;
                }

                ByteArrayOutputStream preOutputStream = new ByteArrayOutputStream();
                // Reads the whole body into memory; the original stream is spent afterwards, which
                // is why the bytes are returned for a replacement body.
                LogUtils2.copyStream(responseBody.byteStream(), preOutputStream);
                byte[] preBytes = preOutputStream.toByteArray();
                LogUtils2.closeQuietly(preOutputStream);

                String body;
                MediaType contentType = responseBody.contentType();
                Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;

                // Image types are logged as a fixed placeholder instead of decoding their bytes as
                // a string.
                if (contentType != null && contentType.toString() != null && !contentType.toString().startsWith("image/")) {
                    body = new String(preBytes, charset == null ? StandardCharsets.UTF_8 : charset);
                } else {
                    body = "{\"Content\": \"NOT Plain Text T.T\"}";
                }

                LogUtils2.logChunked("=FengChe=", String.format(Locale.CHINA,
                        "Thread: %s\nReceive Response on url \n--> %s\nResponseCode:%s\nHeaders:\n%s\n", threadName,
                        response.request().url(), response.code(), response.headers()));
                LogUtils2.logChunked("=FengChe=",
                        String.format(
                                Locale.CHINA,
                                "Response JSON On %s:\n\n%s\n\n>>>>>Over>>>>>Over>>>>>",
                                threadName,
                                LogUtils2.formatJson(body)
                        ));
                return preBytes;
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure the body is closed before the exception propagates out of
                // intercept.
                responseBody.close();
                throw e;
            }
        }
        return null;
    }

    /**
     * Logging helpers: stream copying, JSON pretty-printing, chunked logcat output and lenient URL
     * decoding.
     */
    static class LogUtils2 {

        // Basic IO Utils

        private static void closeQuietly(OutputStream os) {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }

        private static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
            long size = copyStreamLength(inputStream, outputStream);
            // Returns -1 when the copied total does not fit in an int; the bytes are still copied
            // in full.
            if (size > Integer.MAX_VALUE) {
                return -1;
            }
            return (int) size;
        }

        private static long copyStreamLength(InputStream inputStream, OutputStream outputStream) throws IOException {
            long size = 0;
            byte[] buffer = new byte[4096];
            int n;
            // Copies in reads of up to 4096 bytes until read returns -1.
            while (-1 != (n = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, n);
                size += n;
            }
            return size;
        }

        // Format Json

        private static String formatJson(String json) {
            // Stays null when the text starts with neither '{' nor '['; String.format then prints
            // it as "null".
            String jsonMsg = null;
            try {
                if (json.startsWith("{")) {
                    // Pretty-prints with an indent of four spaces.
                    jsonMsg = new JSONObject(json).toString(4);
                } else if (json.startsWith("[")) {
                    jsonMsg = new JSONArray(json).toString(4);
                }

                if (!TextUtils.isEmpty(jsonMsg)) {
                    // Every backslash is stripped from the pretty-printed text, e.g. a\/b becomes
                    // a/b.
                    jsonMsg = jsonMsg.replace("\\", "");
                }
            } catch (JSONException e) {
                // On a parse error the raw text is indented by a plain character scan instead.
                jsonMsg = indentJson(json);
                Log.e("OkHttp", e.getMessage(), e);
            }
            return jsonMsg;
        }

        /**
         * Indents by brackets alone, without tracking strings: '{' and '[' end the line and add a
         * tab, '}' and ']' go on a new line one tab less, and ',' breaks the line only after '"',
         * '}' or ']'. Example: {"a":1,"b":"x"} becomes {, then a tab and "a":1,"b":"x" on one line
         * (the comma follows 1, so no break), then } on its own line.
         */
        private static String indentJson(String json) {
            StringBuilder out = new StringBuilder(json.length());

            int numTabs = 0;
            char lastChar = '*';
            for (int i = 0, s = json.length(); i < s; i++) {
                char c = json.charAt(i);

                // Indentation is written at the start of each new line, just before its first
                // character.
                if (numTabs > 0 && ('\n' == out.charAt(out.length() - 1))) {
                    out.append(tabs(numTabs));
                }

                switch (c) {
                    case '{':
                    case '[':
                        out.append(c).append("\n");
                        numTabs++;
                        break;
                    case '}':
                    case ']':
                        out.append("\n");
                        // Unbalanced closing brackets can drive numTabs below zero; tabs then
                        // returns an empty string.
                        numTabs--;
                        out.append(tabs(numTabs));
                        out.append(c);
                        break;
                    case ',':
                        out.append(c).append(newlineAfter(lastChar));
                        break;

                    default:
                        out.append(c);
                }
                lastChar = c;
            }
            return out.toString();
        }

        private static String tabs(int j) {
            StringBuilder out = new StringBuilder(16 + j);
            for (int i = 0; i < j; i++) {
                out.append("\t");
            }
            return out.toString();
        }

        private static String newlineAfter(char c) {
            return (c == '"' || c == '}' || c == ']') ? "\n" : "";
        }

        /**
         * Split to 3072 per chunk
         */
        private static final int JSON_CHUNK_SIZE = 3072;

        /**
         * Splits long text for logcat. Each pass takes the first 3072 characters, logs them up to
         * their last newline, and puts the leftover (which begins with that newline) after an
         * extra '\n' and before the rest of the text. Once 3072 characters or fewer remain, they
         * are logged in one call.
         */
        private static void logChunked(final String tag, @NonNull String jsonContent) {
            try {
                int count = 0;
                while (jsonContent.length() > JSON_CHUNK_SIZE) {
                    StringBuilder JSON_BUILDER = new StringBuilder(jsonContent);
                    // Example: if the last newline in the first 3072 characters is at index 3000,
                    // characters 0 to 2999 are logged and 3000 to 3071 are carried ahead of the
                    // remaining text.
                    String[] splittedJsons = splitLogChunk(JSON_BUILDER.substring(0, JSON_CHUNK_SIZE));
                    Log.d(tag, splittedJsons[0]);
                    jsonContent = "\n" + splittedJsons[1] + JSON_BUILDER.delete(0, JSON_CHUNK_SIZE);

                    // Wait for logcat to flush every 100 chunks
                    if (++count % 100 == 0) {
                        // Every 100 chunks the thread sleeps 32 ms to let logcat flush;
                        // noteSlowCall marks this pause for StrictMode.
                        StrictMode.noteSlowCall("wait to flush logcat");
                        SystemClock.sleep(32);
                    }
                }
                Log.d(tag, jsonContent);
            } catch (Exception e) {
                // Any failure while splitting or logging is logged as an error instead of being
                // thrown.
                Log.e(tag, e.getMessage(), e.getCause());
            }
        }

        /**
         * Return splitted 2 jsons, first element is kept, the second is behind.
         * @param jsonResult raw JSON String
         * @return 2 splitted jsons
         */
        private static String[] splitLogChunk(String jsonResult) {
            String[] pieces = new String[2];

            int jsonLength = jsonResult.length();
            StringBuilder jsonResultBuilder = new StringBuilder(jsonResult);
            int indexForSplit = jsonResultBuilder.lastIndexOf("\n");

            // A newline at index 0 or 1 would give an empty or one-character chunk, so the whole
            // chunk is logged instead.
            if (indexForSplit == 1 || indexForSplit == 0) {
                indexForSplit = jsonLength;
            }

            // With no usable newline the carried part is empty and the whole chunk is logged.
            pieces[1] = (indexForSplit != -1
                    && indexForSplit != jsonLength)
                    ?
                    jsonResultBuilder.substring(indexForSplit) : "";

            pieces[0] = (indexForSplit != -1
                    && indexForSplit != jsonLength) ?
                    jsonResultBuilder.delete(indexForSplit, jsonLength).toString() : jsonResult;

            return pieces;
        }

        private static boolean isPlainText(Buffer buffer) {
            try {
                Buffer prefix = new Buffer();
                // copyTo leaves the source buffer unread, so describeRequest can still read the
                // full body afterwards.
                buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);
                // At most 16 code points from the first 64 bytes are examined; one non-whitespace
                // control character marks the body as not plain text.
                for (int i = 0; i < 16; i++) {
                    if (prefix.exhausted()) {
                        break;
                    }
                    int codePoint = prefix.readUtf8CodePoint();
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false;
                    }
                }
                return true;
            } catch (EOFException e) {
                return false; // Truncated UTF-8 sequence.
            }
        }

        private static String decodeUrl(String raw) {
            return decodeUrlSafely(raw);
        }

        /**
         * Prepares text for URLDecoder. A '%' not followed by two hex digits becomes %25 so it
         * decodes back to a literal '%', and '+' becomes %2B so it stays '+' instead of turning
         * into a space. Example: a+b%zz becomes a%2Bb%25zz and decodes to a+b%zz. Empty input
         * gives an empty string, and if decoding still fails the prepared text is returned.
         */
        private static String decodeUrlSafely(String raw) {
            if (TextUtils.isEmpty(raw)){
                return "";
            }

            String rawEnc;
            try {
                rawEnc = raw.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            } catch (Exception e){
                e.printStackTrace();
                return raw;
            }

            try {
                rawEnc = rawEnc.replaceAll("\\+", "%2B");
            } catch (Exception e){
                e.printStackTrace();
                return rawEnc;
            }

            try {
                return URLDecoder.decode(rawEnc, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rawEnc;
        }

    }

    /**
     * Response body that serves the in-memory copy; content type and length are taken from the
     * original body.
     */
    static class BufferedResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final BufferedSource source;

        private BufferedResponseBody(ResponseBody delegate, InputStream inputStream) {
            this.delegate = delegate;
            // The stream is wrapped once, so every source() call returns the same buffered source.
            this.source = Okio.buffer(Okio.source(inputStream));
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }

    }
}
