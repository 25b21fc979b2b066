/*
 * Builds and caches the HTTP stack: one shared OkHttpClient and, per host, Retrofit instances that
 * use it. Configuration first fills a static OkHttpClient.Builder with the token interceptor, an
 * optional logging interceptor and any extra interceptors. The client is built lazily from that
 * builder, and every Retrofit captures whichever client existed when it was built. Because of that
 * capture, each interceptor change rebuilds the client and empties all four host caches, so later
 * getFCRetrofitClient calls build on the new client. All state is static, and one private instance
 * serves the three interfaces.
 */
package com.lanvitor.fengche.fcnetwork;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvitor.fengche.fcnetwork.gson.NullStringToEmptyAdapterFactory;
import com.lanvitor.fengche.fcnetwork.gson.StandRespGsonConverterFactory;
import com.lanvitor.fengche.fcnetwork.param.HeaderMap;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import unnamed.HeaderExtraChecker;
import unnamed.HeaderUtils;
import unnamed.LoggingInterceptor;
import unnamed.TokenHeaderInterceptor;

public class FCNetwork implements IFCNetworkConfig, IFCOkHttpClient, IFCRetrofitClient {

    public static final String TAG = "FCNetwork";
    private static final StandRespGsonConverterFactory gsonConverterFactory;

    /**
     * One cache per builder combination, each keyed only by host URL: plain, call adapter only,
     * converter only, and converter plus call adapter. A factory argument is not part of the key,
     * so a second request for the same host with a different factory returns the instance built
     * with the first one.
     */
    private static ArrayMap<String, Retrofit> plainRetrofits = new ArrayMap<>();
    private static ArrayMap<String, Retrofit> callAdapterRetrofits = new ArrayMap<>();
    private static ArrayMap<String, Retrofit> converterRetrofits = new ArrayMap<>();
    private static ArrayMap<String, Retrofit> converterCallAdapterRetrofits = new ArrayMap<>();
    /**
     * Shared, mutable source of every client this class builds. Interceptors accumulate here
     * across calls until applyHeaderExtra clears the application interceptor list.
     */
    private static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    /**
     * Volatile, so the double-checked lazy build in getOkHttpClientInstance hands other threads a
     * fully built client.
     */
    private static volatile OkHttpClient okHttpClient = null;

    private static final FCNetwork instance = new FCNetwork();

    static {
        // null strings are deserialized as empty strings
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        gsonConverterFactory = StandRespGsonConverterFactory.create(gson);
    }

    /**
     * The three accessors return the same object under different interfaces, so configuration made
     * through one is seen by the others.
     */
    public static IFCNetworkConfig getFCNetworkConfig() {
        return instance;
    }

    public static IFCRetrofitClient getFCRetrofitClientImp() {
        return instance;
    }

    public static IFCOkHttpClient getFCOkHttpClientImp() {
        return instance;
    }

    private FCNetwork() {
    }

    /**
     * whatever first init or update init. whatever if the accessory param is constant
     *
     * @param headerExtra       header dynamic param and accessory param
     * @param extraInterceptors extra interceptors
     */
    @Override
    public void fcNetworkConfig(@NonNull final IHeaderExtra headerExtra, List<Interceptor> extraInterceptors) {
        // Order matters: applyHeaderExtra clears the interceptor list before adding the token
        // interceptor, so extras must come after it or they would be wiped. Both steps reset the
        // client and caches; with a null or empty list only the first reset happens.
        applyHeaderExtra(headerExtra);
        addExtraInterceptor(extraInterceptors);
    }

    @Override
    public void fcNetworkConfigCompat(@NonNull IHeaderExtra headerExtra, @NonNull OkHttpClient okHttpClient) {
        // The interceptor returned by init is not attached here; the supplied client is used as
        // given, with whatever interceptors it already has.
        TokenHeaderInterceptor.init(headerExtra);
        synchronized (FCNetwork.class) {
            FCNetwork.okHttpClient = okHttpClient;
        }
        // Cached Retrofit instances still hold the previous client, so they are dropped and
        // rebuilt on the next request.
        instance.clearAllOldRetrofitInstance();
    }

    @Override
    public String getToken() {
        return TokenHeaderInterceptor.getToken();
    }

    @Override
    public void registerExtHeader(@NonNull HeaderMap headerMap) {
        HeaderUtils.addHeaders(headerMap);
    }

    @Override
    public void addExtraInterceptor(List<Interceptor> interceptors) {
        // Null or empty input returns early, without rebuilding the client or clearing caches.
        if (interceptors == null || interceptors.isEmpty()) {
            return;
        }

        for (Interceptor interceptor : interceptors) {
            // The contains check uses equals, so passing the same interceptor object again on
            // repeated configuration adds it only once.
            if (!clientBuilder.interceptors().contains(interceptor)) {
                clientBuilder.addInterceptor(interceptor);
            }
        }

        resetAllClients();
    }

    /**
     * Rebuilds the client first, then clears the caches, so Retrofits created after the clear pick
     * up the new client.
     */
    private static void resetAllClients() {
        instance.resetFcOkHttpClient();
        instance.clearAllOldRetrofitInstance();
    }

    private static void applyHeaderExtra(@NonNull IHeaderExtra headerExtra) {
        // Clearing first makes repeated configuration replace, not stack, the token interceptor
        // and any extras added earlier.
        clientBuilder.interceptors().clear();
        clientBuilder.addInterceptor(TokenHeaderInterceptor.init(headerExtra));

        ArrayMap<String, String> buildExtra = headerExtra.getCompileHeaderExtra();
        // Logging is a network interceptor, so it sees each request after the application
        // interceptors above have run.
        if (HeaderExtraChecker.isLogEnabled(buildExtra)) {
            clientBuilder.addNetworkInterceptor(new LoggingInterceptor());
        }

        resetAllClients();
    }

    /**
     * Static shortcut that delegates to the instance method on the shared singleton.
     */
    @Deprecated
    public static OkHttpClient getOkhttpClientInstance() {
        return instance.getOkHttpClientInstance();
    }

    @Override
    public OkHttpClient getOkHttpClientInstance() {
        // Double-checked locking: the unlocked read is the fast path, and the second check inside
        // the lock stops two threads from both building.
        if (okHttpClient == null) {
            synchronized (FCNetwork.class) {
                if (okHttpClient == null) {
                    // Each build sets 60-second connect, read and write timeouts on the shared
                    // builder itself before building.
                    okHttpClient = clientBuilder
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }


    @Override
    public void resetFcOkHttpClient() {
        // Nulling, then calling the getter, rebuilds eagerly from clientBuilder, which also
        // replaces a client set by fcNetworkConfigCompat.
        okHttpClient = null;
        getOkHttpClientInstance();
    }

    @Override
    public void clearOldRetrofitInstance(@NonNull String host) {
        // The unlocked containsKey test skips locking when no cache has the host. Once any cache
        // has it, the host is removed from all four.
        if (plainRetrofits.containsKey(host)
                || callAdapterRetrofits.containsKey(host)
                || converterRetrofits.containsKey(host)
                || converterCallAdapterRetrofits.containsKey(host)) {
            synchronized (FCNetwork.class) {
                plainRetrofits.remove(host);
                callAdapterRetrofits.remove(host);
                converterRetrofits.remove(host);
                converterCallAdapterRetrofits.remove(host);
            }
        }
    }

    @Override
    public void clearAllOldRetrofitInstance() {
        synchronized (FCNetwork.class) {
            plainRetrofits.clear();
            callAdapterRetrofits.clear();
            converterRetrofits.clear();
            converterCallAdapterRetrofits.clear();
        }
    }

    @Deprecated
    @NonNull
    public static Retrofit getFCRetrofit(@NonNull String host) {
        return instance.getFCRetrofitClient(host);
    }

    @Override
    @NonNull
    public Retrofit getFCRetrofitClient(@NonNull String hostUrl) {
        // TextUtils.isEmpty is true for both null and "", so either fails fast with
        // IllegalArgumentException.
        if (TextUtils.isEmpty(hostUrl)) {
            throw new IllegalArgumentException("hostUrl can not be empty string");
        }
        // Same double-checked pattern as the client: an unlocked read, then a second read under
        // the class lock before building.
        Retrofit retrofit = plainRetrofits.get(hostUrl);
        if (retrofit == null) {
            synchronized (FCNetwork.class) {
                if ((retrofit = plainRetrofits.get(hostUrl)) == null) {
                    // reuse an existing instance built with a call adapter for the same host
                    if ((retrofit = callAdapterRetrofits.get(hostUrl)) == null) {
                        // A new plain instance uses the client current at this moment and the Gson
                        // converter that turns null strings into empty ones.
                        retrofit = new Retrofit.Builder()
                                .baseUrl(hostUrl)
                                .client(getOkhttpClientInstance())
                                .addConverterFactory(gsonConverterFactory)
                                .build();
                    }
                    // Whichever instance was chosen is cached as the plain one, including one
                    // taken from callAdapterRetrofits that carries a call adapter, so later plain
                    // calls for this host keep returning it.
                    plainRetrofits.put(hostUrl, retrofit);
                }
            }
        }
        return retrofit;
    }

    @Deprecated
    @NonNull
    public static Retrofit getFCRetrofit(@NonNull String host, Converter.Factory factory) {
        return instance.getFCRetrofitClient(host, factory);
    }

    @Override
    @NonNull
    public Retrofit getFCRetrofitClient(@NonNull String hostUrl, Converter.Factory converterFactory) {
        if (TextUtils.isEmpty(hostUrl)) {
            throw new IllegalArgumentException("hostUrl can not be empty string");
        }
        Retrofit retrofit = converterRetrofits.get(hostUrl);
        if (retrofit == null) {
            synchronized (FCNetwork.class) {
                if ((retrofit = converterRetrofits.get(hostUrl)) == null) {
                    // Unlike the plain overload, this does not look in other caches, and the
                    // default Gson converter is not added; converterFactory takes its place.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(hostUrl)
                            .client(getOkhttpClientInstance())
                            .addConverterFactory(converterFactory)
                            .build();
                    converterRetrofits.put(hostUrl, retrofit);
                }
            }
        }
        return retrofit;
    }

    @Deprecated
    @NonNull
    public static Retrofit getFCRetrofit(@NonNull String host, Converter.Factory converterFactory,
                                         CallAdapter.Factory callAdapterFactory) {
        return instance.getFCRetrofitClient(host, converterFactory, callAdapterFactory);
    }

    @Override
    @NonNull
    public Retrofit getFCRetrofitClient(@NonNull String hostUrl,
                                        Converter.Factory converterFactory,
                                        CallAdapter.Factory callAdapterFactory) {
        if (TextUtils.isEmpty(hostUrl)) {
            throw new IllegalArgumentException("hostUrl can not be empty string");
        }
        Retrofit retrofit = converterCallAdapterRetrofits.get(hostUrl);
        if (retrofit == null) {
            synchronized (FCNetwork.class) {
                if ((retrofit = converterCallAdapterRetrofits.get(hostUrl)) == null) {
                    // Both factories come from the caller; the default Gson converter is not added
                    // here.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(hostUrl)
                            .client(getOkhttpClientInstance())
                            .addConverterFactory(converterFactory)
                            .addCallAdapterFactory(callAdapterFactory)
                            .build();
                    converterCallAdapterRetrofits.put(hostUrl, retrofit);
                }
            }
        }
        return retrofit;
    }

    @Deprecated
    @NonNull
    public static Retrofit getFCRetrofit(@NonNull String host, CallAdapter.Factory factory) {
        return instance.getFCRetrofitClient(host, factory);
    }

    @Override
    @NonNull
    public Retrofit getFCRetrofitClient(@NonNull String hostUrl, CallAdapter.Factory callAdapterFactory) {
        if (TextUtils.isEmpty(hostUrl)) {
            throw new IllegalArgumentException("hostUrl can not be empty string");
        }
        Retrofit retrofit = callAdapterRetrofits.get(hostUrl);
        if (retrofit == null) {
            synchronized (FCNetwork.class) {
                if ((retrofit = callAdapterRetrofits.get(hostUrl)) == null) {
                    // Pairs the caller's call adapter with the default Gson converter. A later
                    // getFCRetrofitClient(host) call may reuse this instance as its plain one.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(hostUrl)
                            .client(getOkhttpClientInstance())
                            .addConverterFactory(gsonConverterFactory)
                            .addCallAdapterFactory(callAdapterFactory)
                            .build();
                    callAdapterRetrofits.put(hostUrl, retrofit);
                }
            }
        }
        return retrofit;
    }

}
