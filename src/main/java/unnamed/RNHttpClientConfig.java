/*
 * Collects an OkHttp interceptor and optional TLS settings in a builder, then copies them into a
 * network config that is passed with the application to ReactNetworkInitializer.init. The
 * builder's setters only store a value and return the builder, so they chain in any order. Any
 * field left unset is still null when install reads it.
 */
package unnamed;

import android.app.Application;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

/**
 * What Sai installs into React Native's HTTP client: an interceptor and, optionally, the TLS
 * factory and trust manager; install hands it to ReactNetworkInitializer.
 */
public final class RNHttpClientConfig {

    /**
     * builder must not be null. Its fields are read at this call, so setting the builder
     * afterwards does not change what was passed.
     */
    public static void install(Application application, Builder builder) {
        ReactNetworkInitializer.init(application, new ReactNetworkInitializer.NetworkConfig()
                .setInterceptor(builder.interceptor)
                .setSslSocketFactory(builder.sslSocketFactory)
                .setTrustManager(builder.trustManager));
    }

    public static final class Builder {
        private Interceptor interceptor;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;

        /**
         * Only one interceptor is kept, so a second call replaces the first rather than adding to
         * it.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * The factory and the trust manager are set independently, so nothing here requires both
         * to be given together.
         */
        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder trustManager(X509TrustManager trustManager) {
            this.trustManager = trustManager;
            return this;
        }
    }
}
