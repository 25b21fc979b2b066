/*
 * Wraps asynchronous OkHttp calls. execute enqueues a request, reads the whole body into memory,
 * checks the HTTP status with a ResponseStatusVerifier, converts the text into the callback's
 * declared generic type with a BodyConverter, checks the entity, and delivers onSuccess or
 * onFailure through an Executor. The public static fields are global hooks; execute reads them
 * once per call, and any that are null fall back to an accept-all verifier, a Gson converter and a
 * main-thread Handler executor. A callback with no type argument, or with Object, instead receives
 * the raw streaming response.
 */
package com.lanvitor.android.hades.network;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import com.google.gson.Gson;
import com.lanvitor.android.utils.TypeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Buffer;
import okio.BufferedSource;

/**
 * OkHttp包装类。
 *
 */
public final class OkHttpUtil {

    /**
     * Shared client; TrackApi also uses it directly for file downloads. Replacing it affects only
     * calls started afterwards.
     */
    public static OkHttpClient sHttpClient = new OkHttpClient();

    @Nullable
    public static Executor sMainThreadExecutor;

    /**
     * Used as a raw type: its type parameter must match the entity types of the callbacks, because
     * a mismatch surfaces as a ClassCastException in isEntitySuccess.
     */
    @Nullable
    public static ResponseStatusVerifier<?> sResponseStatusVerifier;

    @Nullable
    public static BodyConverter sBodyConverter;

    /**
     * 核对请求http请求是否成功
     */
    public interface ResponseStatusVerifier<T> {
        /**
         * 判断请求是否成功。
         *
         * @param entity parse出来的T类型实体
         * @return 请求成功返回true；失败返回false
         */
        boolean isEntitySuccess(@Nullable T entity);

        /**
         * 在解析实体前验证HTTP Status。
         *
         * @param url      使用的url
         * @param response 解析前的流模式Response
         * @return 请求成功返回true，如果验证失败，callback则执行失败流程
         */
        boolean isHttpSuccess(@NonNull String url, @NonNull Response response);
    }

    /**
     * 实体的文本转换
     */
    public interface BodyConverter {
        /**
         * 从文本转换为实体
         *
         * @param source 源数据
         * @return 转换后的实体
         */
        <T> T fromText(@Nullable String source, @NonNull Type targetClass);

        /**
         * 从实体转换为字符串
         *
         * @param target      目标实体
         * @param targetClass 实体型的实际类型
         * @return 转换后的字符串
         */
        String toText(@Nullable Object target, @NonNull Type targetClass);
    }

    @NonNull
    /* package */ static HttpUrl.Builder buildUrl(@NonNull String baseUrl, @Nullable String path) {
        // A null path is treated as empty, which still goes through the slash rules below.
        final String safePath = path == null ? "" : path;

        String mayUrl;
        // Exactly one side has the slash, so the parts are joined as they are: "a/" + "b" and "a"
        // + "/b" both give "a/b"; an empty path with "a/" leaves the base unchanged.
        if (baseUrl.endsWith("/") ^ safePath.startsWith("/")) {
            mayUrl = baseUrl + safePath;
        } else if (baseUrl.endsWith("/")) {
            // Both sides have a slash, so the path's first one is dropped: "a/" + "/b" gives
            // "a/b".
            mayUrl = baseUrl + safePath.substring(1);
        } else { // both no `/`.
            // Neither side has a slash, so one is inserted: "a" + "b" gives "a/b", and an empty
            // path gives "a/".
            mayUrl = baseUrl + '/' + safePath;
        }

        // HttpUrl.parse returns null for text that is not a valid http or https URL; that case is
        // thrown on the caller's thread with the joined text as the message.
        final HttpUrl url = HttpUrl.parse(mayUrl);

        if (url == null) {
            throw new IllegalArgumentException(mayUrl);
        }

        // Returns a builder so callers can still add query parameters before building.
        return url.newBuilder();
    }

    @NonNull
    public static OkHttpInternal.FormBuilderHelper formBuilderHelper() {
        return new OkHttpInternal.FormBuilderHelper();
    }

    /**
     * 请求回调。
     */
    public interface Callback<T> {
        /**
         * 如果响应成功，此方法将被调用。
         *
         * @param response 请求的{@link Response}实例，其{@link Response#body()}无法保证是否为null（即使声明为非Nullable）。
         */
        void onSuccess(@NonNull Response<T> response);

        /**
         * @param response 服务端响应代码的{@link Response}实例，其{@link Response#errorBody()}无法保证是否为null（即使声明为非Nullable）。
         */
        void onFailure(@Nullable Response<T> response, @Nullable Exception e);
    }

    /**
     * okhttp3.ResponseBody的包装。
     */
    public static final class ResponseBody {
        /**
         * Wraps an OkHttp body whose content can be read only once; string, bytes and byteStream
         * all draw on that same single source.
         */
        @NonNull
        private final okhttp3.ResponseBody raw;

        /* package */ ResponseBody(@NonNull okhttp3.ResponseBody raw) {
            this.raw = raw;
        }

        /**
         * 类型
         *
         * @see okhttp3.ResponseBody#contentType()
         */
        @Nullable
        public String contentType() {
            // Returns the media type as text, or null when OkHttp reports none.
            return raw.contentType() == null ? null : raw.contentType().toString();
        }

        /**
         * 内容长度
         *
         * @see okhttp3.ResponseBody#contentLength()
         */
        public long contentLength() {
            return raw.contentLength();
        }

        /**
         * 内容文本
         *
         * @see okhttp3.ResponseBody#string()
         */
        public String string() {
            try {
                // IOException is rethrown unchecked; bodies that execute builds are read from
                // memory.
                return raw.string();
            } catch (IOException e) {
                throw new RuntimeException("should never happen if callback's generic type is specified", e);
            }
        }

        /**
         * 内容数据
         *
         * @see okhttp3.ResponseBody#bytes()
         */
        public byte[] bytes() {
            try {
                return raw.bytes();
            } catch (IOException e) {
                throw new RuntimeException("should never happen if callback's generic type is specified", e);
            }
        }

        /**
         * 流
         *
         * @see okhttp3.ResponseBody#byteStream()
         */
        public InputStream byteStream() {
            return raw.byteStream();
        }
    }

    /**
     * 封装okhttp3的Response，{@link #body()}为解析后的实体，{@link #errorBody()}为失败时的原始数据。
     */
    public static final class Response<T> {
        /**
         * Kept so that url, status and headers are always available, whichever of the three
         * factories built this wrapper.
         */
        private final okhttp3.Response raw;

        private final ResponseBody responseBody;

        private final T data;

        private final ResponseBody errorBody;

        /**
         * 用于build一个流直接返回的{@link Response}。
         * <p>
         * 此时{@link #body()}和{@link #errorBody()}返回null。
         * 仅{@link #rawResponse()}、{@link #responseBody()}、{@link #header(String, String)}、{@link #url()}、{@link #statusCode()}可用。
         * <p>
         * 此模式下会<b>跳过</b>{@link ResponseStatusVerifier}验证。
         * <p>
         * 此模式是OkHttp原生，会返回流让调用者处理。
         *
         * @param response OkHttp源Response，至少默认包含了{@link okhttp3.Response#request}属性。
         */
        @SuppressWarnings("unchecked")
        public static Response stream(@NonNull okhttp3.Response response) {
            return new Response(response, null, null);
        }

        /**
         * 带有具体是类型T的成功Response。
         * <p>
         * 此时{@link #errorBody()}返回null。
         *
         * @param response OkHttp源Response，默认用于获取url和status。
         * @see #stream(okhttp3.Response) 流Response构造
         * @see #error(okhttp3.Response, Object, okhttp3.ResponseBody) 普通Response构造
         */
        public static <T> Response<T> success(@NonNull okhttp3.Response response, T t) {
            return new Response<T>(response, t, null);
        }

        /**
         * 标准的Response构造方式。
         * <p>
         * 使用{@link #rawResponse()}、{@link #header(String, String)}、{@link #url()}、{@link #statusCode()}获取数据仅原始的{@link okhttp3.Response}数据。
         * <p>
         * 通过{@link #body()}获取的是解析出的数据。
         * 通过{@link #errorBody()}获取的是原始body<b>复制</b>转换后的，注意：对原始body重复读取会抛出异常。
         *
         * @param response  OkHttp源Response，默认用于获取url、status和原始数据。
         * @param data      响应的数据，用于{@link Response#body()}获取。
         * @param errorBody 响应的错误数据，用于{@link Response#errorBody()}获取。
         * @see #stream(okhttp3.Response) 流Response构造
         * @see #success(okhttp3.Response, Object) 成功的Response构造
         */
        public static <T> Response<T> error(@NonNull okhttp3.Response response, T data, okhttp3.ResponseBody errorBody) {
            return new Response<T>(response, data, errorBody);
        }

        private Response(@NonNull okhttp3.Response raw, @Nullable T data, @Nullable okhttp3.ResponseBody errorBody) {
            this.raw = raw;
            // In execute's buffered path, raw.body() is a ConvertedResponseBody, so this wrapper
            // offers only contentType and contentLength there, and reading its content throws
            // IllegalStateException.
            this.responseBody = raw.body() == null ? null : new ResponseBody(raw.body());
            this.data = data;
            // The error body is wrapped separately, so reading it does not touch the body of raw.
            this.errorBody = errorBody == null ? null : new ResponseBody(errorBody);
        }

        /**
         * url
         */
        @Nullable
        public String url() {
            return raw == null ? null : raw.request().url().toString();
        }

        /**
         * 状态码
         *
         * @see okhttp3.Response#code()
         */
        public int statusCode() {
            // Returns -1 when there is no raw response to read from.
            return raw == null ? -1 : raw.code();
        }

        /**
         * 获取header
         *
         * @see okhttp3.Response#headers(String)
         */
        @Size(min = 1)
        public List<String> header(String name, String defaultValue) {
            Collection<String> headers = raw == null ? null : raw.headers(name);
            // When the header is absent, the list holds just defaultValue, which may be null, so
            // the result always has exactly one element or more.
            if (headers == null || headers.size() == 0) {
                headers = Collections.singleton(defaultValue);
            }

            // Not use immutable list.
            return new ArrayList<String>(headers);
        }

        /**
         * 获取{@link okhttp3.ResponseBody}包装对象，不用过多了解。
         * {@link #errorBody()}是复制的，<b>不会</b>关闭此对象流。
         */
        public ResponseBody responseBody() {
            return responseBody;
        }

        /**
         * 获取解析出的实体。
         *
         * @return 未解析或解析失败时返回null
         */
        public T body() {
            return data;
        }

        /**
         * 仅在{@link Callback#onFailure(Response, Exception)}时可能返回非null，且仅支持一次读取。
         *
         * @return 返回原始body数据，用于错误解析
         */
        public ResponseBody errorBody() {
            return errorBody;
        }

        /**
         * 获取原始的{@link okhttp3.Response}对象。
         * <p>
         * 对原始流对象{@link okhttp3.Response#body()}的操作可能会影响到{@link #errorBody()}的数据。
         */
        @Deprecated
        public okhttp3.Response rawResponse() {
            return raw;
        }
    }

    /**
     * 异步常规请求包装方法
     */
    public static void get(String url, Callback<?> callback) {
        // Request.Builder.url throws IllegalArgumentException on the calling thread for text that
        // is not an http or https URL, before anything is enqueued.
        execute(new Request.Builder().get().url(url).build(), callback);
    }

    /**
     * 异步常规请求包装方法
     */
    public static void execute(Request request, final Callback<?> callback) {

        // The three hooks are captured here, so changing them later does not affect a request
        // already in flight.
        final ResponseStatusVerifier verifier = sResponseStatusVerifier == null ?
                OkHttpInternal.AcceptAllVerifier.instance : sResponseStatusVerifier;

        final BodyConverter converter = sBodyConverter == null ?
                OkHttpInternal.GsonBodyConverter.instance : sBodyConverter;

        final Executor executor = sMainThreadExecutor == null ?
                OkHttpInternal.MainThreadExecutor.instance : sMainThreadExecutor;

        // OkHttp invokes these methods on its dispatcher threads; every user callback except
        // stream mode's onSuccess is handed to the executor.
        sHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call rawCall, @NonNull IOException e) {
                // With a null callback, a network failure is simply dropped.
                if (null == callback) {
                    return;
                }
                notifyFailure(rawCall, null, e);
            }

            // Posts onFailure through the executor; it is only reached when the callback is
            // non-null.
            private void notifyFailure(final Call call, final Response response, final Exception e) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(response, e);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull final Call rawCall, @NonNull final okhttp3.Response rawResponse) {
                final okhttp3.ResponseBody body = rawResponse.body();
                if (body == null) {
                    // OkHttp documents the body of a response passed to a callback as non-null;
                    // the exception would be thrown on the dispatcher thread.
                    throw new RuntimeException("never happen depending on doc.");
                }

                final MediaType mediaType = body.contentType();
                final long len = body.contentLength();
                // The target type comes from the callback object's own class, such as an anonymous
                // new Callback<Foo>() {} giving Foo; a raw implementation yields null.
                final Type targetType = callback == null ? null : OkHttpInternal.getCallbackType(callback.getClass());

                // 未指定泛型类型时直接以流的形式回调
                if (callback != null && (targetType == null || targetType == Object.class)) {
                    final Response response = Response.stream(rawResponse);
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        notifyFailure(rawCall, response, e);
                    } finally {
                        body.close();
                    }
                    return;
                }

                final Buffer buffer = new Buffer();
                // readBody returns the IOException instead of throwing, so the bytes read before
                // the failure are still wrapped and handed to onFailure.
                IOException exception = OkHttpInternal.readBody(body, buffer);

                // Everything needed is now in the buffer, so the network body is released before
                // any user code runs.
                body.close(); // already cached in buffer.

                // A null callback still gets its body fully read and closed above, and nothing is
                // delivered.
                if (callback == null) return; // unnecessary to verifier status.

                // The declared length is kept if the read failed or matched it; otherwise the
                // buffer size is used. Example: declared -1 with 120 bytes buffered gives 120,
                // while declared 500 with a read that failed after 200 bytes keeps 500.
                final okhttp3.ResponseBody cachedBody = okhttp3.ResponseBody.create(
                        mediaType,
                        exception != null || buffer.size() == len ? len : buffer.size(),
                        buffer);

                // The copy replaces the body with a placeholder that has only type and length, so
                // nothing can re-read the network stream; the content is reachable only through
                // errorBody or the parsed entity.
                final okhttp3.Response cachedResponse = rawResponse.newBuilder().body(
                        new OkHttpInternal.ConvertedResponseBody(mediaType, cachedBody.contentLength())).build();

                // Used for the early failures below, with errorBody holding the buffered bytes,
                // which can be read once.
                final Response response = Response.error(cachedResponse, null, cachedBody);

                if (exception != null) {
                    notifyFailure(rawCall, response, exception);
                    return;
                }

                try {
                    // The verifier sees a stream-mode wrapper over the placeholder body, so it can
                    // judge only the status, headers and url, not the content.
                    if (!verifier.isHttpSuccess(rawCall.request().url().toString(),
                            Response.stream(cachedResponse)))
                    {
                        notifyFailure(rawCall, response, new RuntimeException("ResponseStatusVerifier failed"));
                        return;
                    }
                } catch (Exception e) {
                    notifyFailure(rawCall, response, e);
                    return;
                }

                String bodyText;
                try {
                    // Reads from the in-memory buffer, so no IOException is expected. This
                    // consumes cachedBody, so a later failure cannot reuse response and builds a
                    // fresh error body instead.
                    bodyText = cachedBody.string();
                } catch (IOException e) {
                    throw new RuntimeException("should never happen", e);
                }

                Object data;
                try {
                    // targetType is non-null here, because the stream branch already handled null
                    // and Object; GsonBodyConverter returns the text itself when the target is
                    // String.
                    data = converter.fromText(bodyText, targetType);
                } catch (Exception e) {
                    notifyFailure(rawCall,
                            Response.error(cachedResponse, null, OkHttpInternal.createErrorBody(mediaType, bodyText)),
                            e);
                    return;
                }

                final Response dataResponse = Response.error(cachedResponse, data, null);
                try {
                    if (!verifier.isEntitySuccess(data)) {
                        // An entity the verifier rejects gives onFailure the parsed data in the
                        // response and a null exception.
                        notifyFailure(rawCall, dataResponse, null);
                        return;
                    }
                } catch (ClassCastException e) {
                    notifyFailure(rawCall, dataResponse, new IllegalStateException(
                            "Response type not supported by your ResponseStatusVerifier, type: " + targetType));
                    return;
                } catch (Exception e) {
                    notifyFailure(rawCall, dataResponse, e);
                    return;
                }

                // Only this path builds a response with no errorBody and the parsed data in
                // body().
                final Response successResponse = Response.success(cachedResponse, data);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(successResponse);
                    }
                });
            }
        });
    }

    private OkHttpUtil() {
        // Throws even when reached by reflection, so the class is never instantiated.
        throw new UnsupportedOperationException();
    }

    /* package */ static final class OkHttpInternal {
        static final Charset utf8Charset = Charset.forName("UTF-8");

        @Nullable
        static Type getCallbackType(Class<? extends Callback> claz) {
            // Only interfaces that this class declares directly are examined, so a subclass of a
            // Callback implementation gets null and falls back to stream mode.
            final Type[] allInterfaces = claz.getGenericInterfaces();
            Type realInterface = null;
            for (Type anInterface : allInterfaces) {
                if (TypeUtil.getRawType(anInterface) == Callback.class) realInterface = anInterface;
            }

            if (realInterface == null) return null;

            if (!(realInterface instanceof ParameterizedType)) {
                return null;
            }

            // Takes the first type argument; for new Callback<StdResponse<DownloadUrlDTO>>() {}
            // this is StdResponse<DownloadUrlDTO>.
            return TypeUtil.canonicalize(((ParameterizedType) realInterface).getActualTypeArguments()[0]);
        }

        static IOException readBody(okhttp3.ResponseBody body, Buffer buffer) {
            try {
                // Drains the whole source into the buffer; on failure the buffer keeps the bytes
                // read up to that point.
                body.source().readAll(buffer);
                return null;
            } catch (IOException e) {
                return e;
            }
        }

        /**
         * Skips start bytes and then copies at most maxSize bytes in chunks of 4 KiB, returning
         * the count copied. It flushes the output but closes neither stream; passing
         * Long.MAX_VALUE copies until end of stream.
         */
        static long copyStream(InputStream inputStream, OutputStream outputStream, long start, long maxSize) throws IOException {
            while (start > 0) {
                long realSkipped = inputStream.skip(start);
                // Stops skipping when skip makes no progress, so a stream that cannot skip does
                // not loop forever.
                if (realSkipped <= 0) break;
                start -= realSkipped;
            }

            int read;
            long count = 0;
            byte[] buff = new byte[1024 * 4];
            while (maxSize - count > 0) {
                // The cast is exact, because the chunk size is never above 4096. Example with
                // maxSize 10000: the reads ask for 4096, 4096 and then 1808 bytes.
                read = inputStream.read(buff, 0, (int) Math.min(buff.length, maxSize - count));
                if (read == -1) break;
                outputStream.write(buff, 0, read);
                count += read;
            }

            outputStream.flush();

            return count;
        }

        @NonNull
        static okhttp3.ResponseBody createErrorBody(@Nullable MediaType type, @NonNull String content) {
            // Uses the charset from the media type, with UTF-8 when there is no type; charset()
            // can itself return null when the type has no charset parameter, hence the second
            // fallback.
            final Charset charset = type == null ? utf8Charset : type.charset();

            final Buffer body = new Buffer().writeString(content, charset == null ? utf8Charset : charset);

            // The length is the encoded byte count, not the number of characters.
            return okhttp3.ResponseBody.create(type, body.size(), body);
        }

        /**
         * Fallback verifier that accepts every status and every entity, so a request fails only on
         * network, read or conversion errors.
         */
        static final class AcceptAllVerifier implements ResponseStatusVerifier<Object> {

            static final ResponseStatusVerifier<Object> instance = new AcceptAllVerifier();

            @Override
            public boolean isEntitySuccess(@Nullable Object body) {
                return true;
            }

            @Override
            public boolean isHttpSuccess(@NonNull String url, @NonNull Response response) {
                return true;
            }
        }

        /**
         * Metadata-only body that stands in for a body already buffered: it reports type and
         * length, and any read throws IllegalStateException.
         */
        static final class ConvertedResponseBody extends okhttp3.ResponseBody {
            private final MediaType mediaType;
            private final long length;

            ConvertedResponseBody(MediaType mediaType, long length) {
                this.mediaType = mediaType;
                this.length = length;
            }

            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public BufferedSource source() {
                throw new IllegalStateException("Cannot read raw response body of a converted body.");
            }
        }

        static final class GsonBodyConverter implements BodyConverter {
            @NonNull
            private final Gson gson;

            @SuppressWarnings("NullableProblems")
            static final BodyConverter instance = new GsonBodyConverter(new Gson());

            public GsonBodyConverter(@NonNull Gson gson) {
                this.gson = gson;
            }

            @Override
            public <T> T fromText(@Nullable String source, @NonNull Type targetClass) {
                // A String target gets the raw text unparsed, so Callback<String> receives the
                // body as it was sent.
                if (targetClass == String.class) return (T) source;
                return gson.fromJson(source, targetClass);
            }

            @Override
            public String toText(@Nullable Object target, @NonNull Type targetClass) {
                return gson.toJson(target, targetClass);
            }
        }

        static final class FormBuilderHelper {
            private final FormBody.Builder builder = new FormBody.Builder();

            /**
             * Encodes each map entry as a field named key[entryKey]; for example, key "dataPool"
             * with entry a=1 gives the field "dataPool[a]" = "1". The map must not be null, since
             * its entries are iterated directly.
             */
            public FormBuilderHelper addMap(final String key, Map<String, String> map) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.add(key + "[" + entry.getKey() + "]", entry.getValue());
                }
                return this;
            }

            public FormBuilderHelper add(final String key, final String value) {
                builder.add(key, value);
                return this;
            }

            public FormBody build() {
                return builder.build();
            }
        }

        static final class MainThreadExecutor implements Executor {
            /**
             * Posts to the main looper, so a task always runs later, even when execute is called
             * on the main thread.
             */
            private static final Handler mainHandler = new Handler(Looper.getMainLooper());

            static final Executor instance = new MainThreadExecutor();

            @Override
            public void execute(@NonNull Runnable r) {
                mainHandler.post(r);
            }
        }
    }
}
