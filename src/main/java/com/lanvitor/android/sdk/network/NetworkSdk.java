/*
 * Builds and shares the network stack in the "network.services" GlobalPool. getOkHttpClient
 * registers a factory that builds the client from fixed defaults, then from registered OnConfig
 * hooks, then adds body logging outside PROD. newRetrofit wires that client to a base URL,
 * converters and call adapters. putServiceFactory registers a factory that creates a service from
 * a Retrofit, and getService reads that service back from the pool.
 */
package com.lanvitor.android.sdk.network;

import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.GlobalPool;
import com.lanvitor.android.utils.Instantiable;
import com.lanvitor.android.utils.TypeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.HttpLoggingInterceptor;
import retrofit2.ext.OrgJsonResponseBodyConverters;
import retrofit2.ext.StandardResponseConverters;
import retrofit2.ext.X509TrustManagerBuilder;

public final class NetworkSdk {

    /**
     * Header names passed to the logging interceptor's setSkippedHeaders.
     */
    private static final String[] SKIPPED_HEADERS = new String[]{"Host", "Connection", "Accept-Encoding",
            "Server", "Date", "X-Powered-By", "Proxy-Connection", "Access-Control-Allow-Origin", "Access-Control-Allow-Headers",
            "Access-Control-Allow-Methods", "Transfer-Encoding"};

    /**
     * Hooks run in the order they were added, on the OkHttpClient.Builder, each time the client
     * factory builds a client.
     */
    private static final List<OnConfig> sOnConfigList = new ArrayList<>();

    public static final GlobalPool SERVICE_POOL = GlobalPool.group("network.services");


    /**
     * addConfiguration to {@link OkHttpClient}
     */
    public static void addConfiguration(OnConfig onConfig) {
        sOnConfigList.add(onConfig);
    }

    /**
     * remove the onConfig
     */
    public static void removeConfiguration(OnConfig onConfig) {
        sOnConfigList.remove(onConfig);
    }

    public static void putServiceFactory(Class<?> serviceClass, BaseUrlSelector selector) {
        putServiceFactory(serviceClass, newRetrofit(selector));
    }

    public static <T> void putServiceFactory(final Class<T> serviceClass, final Retrofit retrofit) {
        // retrofit.create runs inside newInstance, so the service is created when the pool invokes
        // the factory, not during this call.
        SERVICE_POOL.put(TypeFactory.get(serviceClass, new Instantiable<T>() {
            @Override
            public T newInstance() {
                return retrofit.create(serviceClass);
            }
        }));
    }

    public static <T> T getService(Class<T> serviceClass) {
        return SERVICE_POOL.get(serviceClass);
    }

    public static OkHttpClient getOkHttpClient() {
        // A non-null client is returned as it is; otherwise a factory is registered and the pool
        // is queried again.
        OkHttpClient client = SERVICE_POOL.get(OkHttpClient.class);
        if (client != null) {
            return client;
        }

        SERVICE_POOL.put(new TypeFactory<OkHttpClient>() {
            @Override
            public OkHttpClient newInstance() {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                final X509TrustManagerBuilder trustManagerBuilder = new X509TrustManagerBuilder();

                X509TrustManager trustManager = trustManagerBuilder.trustWhatSystemTrust().build();
                builder.sslSocketFactory(X509TrustManagerBuilder.createSSLSocketFactory(trustManager), trustManager);

                // Defaults are a 5 s connect timeout, 15 s read and write timeouts, and up to 5
                // idle connections each kept 60 s; OnConfig hooks run afterwards and may override
                // any of them.
                builder.connectTimeout(5000, TimeUnit.MILLISECONDS)
                        .readTimeout(15000, TimeUnit.MILLISECONDS)
                        .writeTimeout(15000, TimeUnit.MILLISECONDS);
                builder.connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS));

                // on config the builder
                for (OnConfig onConfig : new ArrayList<>(sOnConfigList)) {
                    onConfig.onOkHttpConfig(builder);
                }

                BuildType buildType = Sdk.getHostInfo().getBuildType();
                if (buildType != BuildType.PROD) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                            .setSkippedHeaders(Arrays.asList(SKIPPED_HEADERS))
                            .setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addNetworkInterceptor(loggingInterceptor);
                }

                return builder.build();
            }
        });
        return SERVICE_POOL.get(OkHttpClient.class);
    }

    /**
     * create a retrofit from one {@link BaseUrlSelector}
     */
    public static Retrofit newRetrofit(BaseUrlSelector baseUrlSelector) {
        // Retrofit asks converter factories in the order they were added, so the response, JSON
        // and simple-type converters get first choice and Gson handles whatever they decline.
        Converter.Factory gsonConverterFactory =
                GsonConverterFactory.create();
        return newRetrofit(baseUrlSelector, new Converter.Factory[]{new StandardResponseConverters(),
                new OrgJsonResponseBodyConverters(), new SimpleTypeRequestConverters(), gsonConverterFactory}, null);
    }


    /**
     * A null converters or callAdapterFactories array is skipped, and the client always comes from
     * getOkHttpClient.
     */
    public static Retrofit newRetrofit(BaseUrlSelector baseUrlSelector, Converter.Factory[] converters, CallAdapter.Factory[] callAdapterFactories) {
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrlSelector.select())
                .client(NetworkSdk.getOkHttpClient());

        if (converters != null) {
            for (Converter.Factory converter : converters) {
                builder.addConverterFactory(converter);
            }
        }

        if (callAdapterFactories != null) {
            for (CallAdapter.Factory adapterFactory : callAdapterFactories) {
                builder.addCallAdapterFactory(adapterFactory);
            }
        }

        BuildType buildType = Sdk.getHostInfo().getBuildType();
        // Outside PROD, every service method is validated when create is called, which surfaces
        // annotation mistakes early.
        builder.validateEagerly(buildType != BuildType.PROD);

        return builder.build();
    }
}
