/*
 * Logs OkHttp traffic for debugging while keeping the response usable. intercept first lets the
 * call proceed, then logs the request method, URL, decoded URL, headers and any plain-text body.
 * cloneInputStreamToBytes drains the response body into a byte array, logs the status, headers and
 * pretty-printed body, and returns the bytes. intercept then rebuilds the response around a
 * ForwardingResponseBody that replays those bytes. The nested Util class supplies stream copying,
 * JSON indentation, and log splitting into pieces of at most 3072 characters.
 */
package com.lanvitor.android.dio.feedback.data.remote;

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

public class ConnectStateInterceptor implements Interceptor {

    /**
     * Size of the block copyLarge reads and writes per step.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes. copyTo leaves the original buffer unread, so
            // getHeadersContent can still read the whole body afterwards.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Inspects up to 16 code points. A shorter body ends the loop early and counts as
            // text, so an empty body is treated as plain text.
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
            return false;
        }
    }

    private static String getDecodeUrl(@NonNull Request request) {
        // Percent escapes are decoded for readability, so "q=a%20b" becomes "q=a b"; URLDecoder
        // also turns '+' into a space.
        String temp = URLDecoder.decode(request.url().toString());
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    /**
     * 获取请求Headers内容
     *
     * @param request 请求
     *
     * @return 当前请求相关的Headers及请求体, 如果请求为空, 则返回空串
     */
    private static String getHeadersContent(Request request) throws IOException {
        // Collects the body headers, the remaining request headers and the printable body into one
        // block of text, one header per line.
        StringBuilder builder = new StringBuilder(256);
        if (request != null) {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                if (requestBody.contentType() != null) {
                    builder.append("Content-Type: ").append(requestBody.contentType()).append("\n");
                }
                // contentLength() is -1 when the length is unknown, and the line is left out in
                // that case.
                if (requestBody.contentLength() != -1L) {
                    builder.append("Content-Length: ").append(requestBody.contentLength()).append("\n");
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    builder.append(name).append(": ").append(headers.value(i)).append("\n");
                }
            }

            if (requestBody != null) {
                Buffer buffer = new Buffer();
                // The body is written into a separate buffer only for logging; by the time this
                // runs, the request has already been sent.
                requestBody.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                boolean parserBody = true;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Multipart bodies are never printed. Otherwise the charset comes from the
                    // content type, falling back to UTF-8 when the type names none or is absent.
                    parserBody = !contentType.toString().startsWith("multipart/form-data");
                    charset = contentType.charset(Charset.forName("UTF-8"));
                }
                if (parserBody && isPlaintext(buffer)) {
                    String content = buffer.readString(charset);
                    try {
                        // Form bodies are shown decoded, so "name=a%26b" prints as "name=a&b". A
                        // malformed escape such as a lone "%" makes decode throw, and the raw text
                        // is appended instead.
                        builder.append(URLDecoder.decode(content));
                    } catch (IllegalArgumentException e) {
                        builder.append(content);
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Reads the whole response body into memory, logs it and returns the bytes, or returns null
     * when the response has no body. The original stream is consumed by this call, so the caller
     * has to substitute a new body built from the returned bytes.
     */
    private static byte[] cloneInputStreamToBytes(@NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return null; // return null if the Response has no body
        }
        try { // copy the body into a byte array so that it can be read again
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            Util.copy(body.byteStream(), byteOut);
            byte[] bytes = byteOut.toByteArray();
            Util.closeQuietly(byteOut);

            // only decode the body as text when it is not an image
            String body_content = "{Content: NOT Plain Text T.T}";
            MediaType contentType = body.contentType();
            // Text is decoded with the content type's charset, or with UTF-8 if the type names
            // none. Without a content type, or for any image/ type, the placeholder text is logged
            // instead of the bytes.
            Charset charset = contentType != null
                ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            if (contentType != null && contentType.toString() != null
                && !contentType.toString().startsWith("image/")) {
                body_content =
                    new String(bytes, charset == null ? StandardCharsets.UTF_8 : charset);
            }

            String threadName = Thread.currentThread().getName();
            // The status code and headers go to one debug log call. The body goes through
            // longLogDebug because it may be longer than a single logcat entry can hold.
            Log.d("FengChe", String.format(Locale.CHINA, "Thread: %s\n" +
                    "Receive Response on url \n" +
                    "--> %s\n" +
                    "ResponseCode:%s\n" +
                    "Headers:\n" +
                    "%s\n",
                threadName,
                response.request().url(),
                response.code(), response.headers()));
            Util.longLogDebug("FengChe",
                String.format(Locale.CHINA, "Response JSON On %s:\n" +
                        "\n" +
                        "%s\n" +
                        "\n" +
                        ">>>>>Over>>>>>Over>>>>>",
                    threadName, Util.jsonFormat(body_content)));

            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            body.close();
            throw e;
        }
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent before anything is logged, so the request log appears only after a
        // response has arrived. A call that fails throws here and logs nothing.
        Response originalResponse = chain.proceed(request);

        Log.d("FengChe",
            String.format(Locale.CHINA, "Thread: %s\n" +
                    "Request Url \n" +
                    ">>>%s\n" +
                    ">>>%s\n" +
                    "DecodeUrl:%s\n" +
                    "Headers:\n" +
                    "%s\n" +
                    "-----End-----End-----",
                Thread.currentThread().getName(),
                request.method(), request.url(),
                getDecodeUrl(request),
                getHeadersContent(request)
            ));

        // cloneInputStreamToBytes has drained the body, so the response is rebuilt with a body
        // that replays the copied bytes; handing back the original body would give callers an
        // exhausted stream.
        byte[] newBodyContentBytes = cloneInputStreamToBytes(originalResponse);
        if (newBodyContentBytes != null) {
            return originalResponse.newBuilder()
                .body(new ForwardingResponseBody(originalResponse.body(),
                    new ByteArrayInputStream(newBodyContentBytes)))
                .build();
        } else { // return original Response if it has no body
            return originalResponse;
        }
    }

    /**
     * Response body that reports the original's content type and length but serves bytes from the
     * supplied stream, so the body can be read after logging consumed the original.
     */
    static class ForwardingResponseBody extends ResponseBody {

        private final ResponseBody mBody;
        private final BufferedSource mInterceptedSource;

        private ForwardingResponseBody(ResponseBody body, InputStream interceptedStream) {
            mBody = body;
            mInterceptedSource = Okio.buffer(Okio.source(interceptedStream));
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Every call returns the same buffered source, so the replayed body can be read
            // through once, like an ordinary response body.
            return mInterceptedSource;
        }
    }

    static class Util {

        private Util() {
            // Do nothing
        }

        private static void closeQuietly(OutputStream closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // Do nothing
                }
            }
        }

        private static int copy(InputStream input, OutputStream output) throws IOException {
            long count = copyLarge(input, output);
            // A count beyond Integer.MAX_VALUE is reported as -1 instead of overflowing the int.
            // cloneInputStreamToBytes relies on the written bytes, not on this count.
            if (count > Integer.MAX_VALUE) {
                return -1;
            }
            return (int) count;
        }

        private static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            long count = 0;
            int n = 0;
            // Reads 4096-byte blocks until read returns -1 at the end of the stream, and writes
            // only the n bytes that each read filled.
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                count += n;
            }
            return count;
        }

        /**
         * Pretty-prints JSON text with four-space indentation. Text starting with neither '{' nor
         * '[' yields null, and text that fails to parse falls back to jsonFormatManual.
         */
        private static String jsonFormat(String origin) {
            String msg = null;
            try {
                String message = null;
                if (origin.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(origin);
                    message = jsonObject.toString(4);//参数为缩进的空格数
                } else if (origin.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(origin);
                    message = jsonArray.toString(4);
                }
                if (!TextUtils.isEmpty(message))
                    msg = message.replaceAll("\\\\", "");
            } catch (JSONException e) {
                // The parse error is logged, and the text is indented by hand instead.
                msg = jsonFormatManual(origin);
                Log.e("OkHttp", e.getMessage(), e);
            }
            return msg;
        }

        /**
         * use to format json content only when JSONObject.toString() and JSONArray.toString() failed
         */
        @SuppressWarnings("StringBufferMayBeStringBuilder")
        private static String jsonFormatManual(String json) {
            // Indents by character alone: '{' and '[' end the line and raise the level, ',' ends
            // the line, and '}' or ']' start a new line one level lower. For example, {a:[1,2]}
            // yields six lines: '{', then 'a:[' after one tab, then '1,' and '2' after two tabs
            // each, then ']' after one tab, and finally '}'.
            int level = 0;
            StringBuilder jsonBuffer = new StringBuilder(json.length());
            for (int i = 0; i < json.length(); i++) {
                char c = json.charAt(i);
                // A line that has just ended gets the current level's tabs before its next
                // character. Testing the level first keeps charAt off an empty builder, because
                // the level only rises after a bracket has been appended.
                if (level > 0 && '\n' == jsonBuffer.charAt(jsonBuffer.length() - 1)) {
                    jsonBuffer.append(getLevelStr(level));
                }
                switch (c) {
                    case '{':
                    case '[':
                        jsonBuffer.append(c).append("\n");
                        level++;
                        break;
                    case ',':
                        jsonBuffer.append(c).append("\n");
                        break;
                    case '}':
                    case ']':
                        // The closing bracket goes on its own line, indented at the level it
                        // closes back to.
                        jsonBuffer.append("\n");
                        level--;
                        jsonBuffer.append(getLevelStr(level)).append(c);
                        break;
                    default:
                        jsonBuffer.append(c);
                }
            }
            return jsonBuffer.toString();
        }

        /**
         * Returns one tab per level, so a level of zero or below gives an empty string.
         */
        private static String getLevelStr(int level) {
            StringBuilder levelStr = new StringBuilder(level + 16);
            for (int levelI = 0; levelI < level; levelI++) {
                levelStr.append("\t");
            }
            return levelStr.toString();
        }

        /**
         * Logs msg in pieces of at most 3072 characters. Each piece is cut at its last newline
         * where possible, so lines are not split across log entries, and the text after that
         * newline is carried into the next piece.
         */
        private static void longLogDebug(final String tag, @NonNull String msg) {
            try {
                int currNum = 0;
                while (msg.length() > 3072) {
                    StringBuilder sb = new StringBuilder(msg);
                    String substr = sb.substring(0, 3072);
                    String[] res = findLastValidReIndex(substr);
                    Log.d(tag, res[0]);
                    msg =
                        "\n" + res[1] + sb.delete(0, 3072);
                    currNum++;
                    // After every 100 pieces the loop pauses 32 ms so that logcat can keep up, and
                    // it flags the pause to StrictMode as a slow call.
                    if (currNum % 100 == 0) {
                        StrictMode.noteSlowCall("wait to flush logcat");
                        SystemClock.sleep(32L);
                    }
                }
                Log.d(tag, msg);
            } catch (Exception e) {
                // Any failure while splitting is reported on the error log under the same tag.
                Log.e(tag, e.getMessage(), e.getCause());
            }
        }

        @NonNull
        private static String[] findLastValidReIndex(@NonNull String substr) {
            String[] res = new String[2];
            int len = substr.length();
            StringBuilder sb = new StringBuilder(substr);
            int last_re_index = sb.lastIndexOf("\n");
            // A newline at index 0 or 1 is ignored, and the piece is logged whole. Pieces after
            // the first begin with the newlines that longLogDebug adds. Splitting there would
            // carry nearly the whole piece back, leaving the message no shorter, and the loop
            // would never end.
            if (last_re_index == 1 || last_re_index == 0) { //"\n" at first
                last_re_index = len;
            }
            res[1] =
                last_re_index != -1 && last_re_index != len ? sb.substring(last_re_index) : "";
            res[0] = last_re_index != -1 && last_re_index != len ?
                sb.delete(last_re_index, len).toString() : substr;
            return res;
        }

        /**
         * Ignores its argument and returns a single newline.
         */
        private static String appendShifter(char number) {
            return "\n";
        }

    }



}
