/*
 * Adds signature headers to outgoing OkHttp requests and screens TLS server chains for
 * certificates issued by known traffic-capture tools. The Builder gathers the application, an
 * optional whitelist, a header provider and two flags. The constructor may install the
 * interceptor, and optionally the filtered socket factory and trust manager, into
 * RNHttpClientConfig, then loads the bundled CA from a raw resource. Requests go from the
 * interceptor to signRequest, then getOptionParams, then CustomHeaderOption. Server chains pass
 * the system trust manager first, then checkProxyChain, which rejects a flagged chain unless
 * verifyIssuerSignature succeeds against the bundled CA.
 */
package com.lanvitor.android.sai2.sai;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sai2.R;
import com.lanvitor.android.sai2.sai.bean.CertificateChecker;
import com.lanvitor.android.sai2.sai.bean.CustomHeaderOption;
import com.lanvitor.android.sai2.utils.DebugSignRequestListener;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.ext.X509TrustManagerBuilder;

import unnamed.RNHttpClientConfig;

public final class Sai {
    /**
     * A chain is flagged when any certificate's lowercased issuer name contains any of these seven
     * keywords; the keywords are lowercase, so the match ignores the issuer's case.
     */
    private static final List<CertificateChecker> proxyCheckers = Arrays.asList(
            new CertificateChecker("charles"),
            new CertificateChecker("fiddler"),
            new CertificateChecker("anyproxy"),
            new CertificateChecker("httpcanary"),
            new CertificateChecker("packet"),
            new CertificateChecker("capture"),
            new CertificateChecker("networkdiagnosis")
    );

    /**
     * Entries are compared exactly with host plus encoded path, with no scheme, port or query; an
     * empty list means every request is signed.
     */
    private final List<String> whiteList;
    private final DebugSignRequestListener debugListener;
    private final CustomHeaderOption headerOption;
    /**
     * Stays null if the resource does not parse as an X.509 certificate; then the inner manager
     * reports no accepted issuers, and verifyIssuerSignature returns false through its catch once
     * a certificate names the bundled issuer.
     */
    private X509Certificate caCertificate;

    private Sai(Builder builder) {
        // Copied so later changes to the caller's list do not affect matching. If Builder.whiteList
        // was never called, the list is empty.
        this.whiteList = builder.whiteList != null ? new ArrayList<>(builder.whiteList) : new ArrayList<String>();
        this.debugListener = builder.debugListener;
        this.headerOption = builder.headerOption;

        Application application = builder.application;


        // The SSL flag is read only inside this branch, so enabling the SSL check without the
        // interceptor installs nothing.
        if (builder.rnInterceptorEnabled) {
            final RNHttpClientConfig.Builder httpClientBuilder = new RNHttpClientConfig.Builder()
                    .addInterceptor(this.generateSaiHttpInterceptor());

            if (builder.rnSslCheckEnabled) {
                httpClientBuilder.sslSocketFactory(this.generateFilteredSSLSocketFactory())
                        .trustManager(this.generateSaiTrustManager());
            }

            RNHttpClientConfig.install(application, httpClientBuilder);
        }

        // Loading the CA after the trust managers are built still works, because they read
        // caCertificate through Sai.this when a chain is checked, not when they are created; a
        // CertificateException leaves the field null.
        try {
            this.caCertificate = loadCaCertificate(builder.application);
        } catch (CertificateException e) {
        }
    }

    private X509Certificate loadCaCertificate(Context context) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(
                context.getResources().openRawResource(R.raw.scs_ca_pem));
    }

    public Interceptor generateSaiHttpInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originRequest = chain.request();
                HttpUrl httpUrl = originRequest.url();
                String encodedPath = httpUrl.encodedPath();
                String host = httpUrl.host();
                // For example, host h and path /a/b give h/a/b; query parameters never affect
                // whitelist matching.
                String encodedPathFull = host + encodedPath;
                Request signedRequest = null;
                // An empty whitelist signs every request; otherwise only exact matches are signed,
                // and signedRequest stays null for the rest.
                if (Sai.this.whiteList.isEmpty()) {
                    signedRequest = signRequest(originRequest);
                } else if (Sai.this.whiteList.contains(encodedPathFull)) {
                    signedRequest = signRequest(originRequest);
                }

                // The listener receives null as the signed request whenever the request was not
                // signed.
                if (Sai.this.debugListener != null) {
                    Sai.this.debugListener.onSignedCallBack(originRequest, signedRequest);
                }

                if (signedRequest != null) {
                    // A failed signed call is logged with its host and path, then rethrown
                    // unchanged so the caller still gets the original exception.
                    try {
                        return chain.proceed(signedRequest);
                    } catch (Exception e) {
                        Log.d("SAI-SSL", encodedPathFull);
                        throw e;
                    }
                }

                return chain.proceed(originRequest);
            }
        };
    }

    /**
     * Builds the header map from the sorted query string; header() replaces any existing header of
     * the same name. With no header option, or one that returns null, the copy carries no new
     * headers but is still non-null, so the interceptor sends it as signed.
     */
    private Request signRequest(Request request) {
        String params = getOptionParams(request.url());
        final Map<String, String> headerOptions = headerOption != null ? headerOption.option(params) : null;
        final Map<String, String> headers = headerOptions != null ? headerOptions : new HashMap<String, String>();
        Request.Builder signedRequestBuilder = request.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            signedRequestBuilder.header(entry.getKey(), entry.getValue());
        }
        return signedRequestBuilder.build();
    }

    /**
     * check the ssl chain for certificates of known proxy tools (charles, fiddler ...); such a chain
     * is rejected unless its certificates issued by the bundled CA verify against it
     */
    private void checkProxyChain(final X509Certificate[] chain) throws CertificateException {
        // Every certificate is tested against every keyword with no early exit; one hit anywhere
        // flags the whole chain.
        boolean isContainsAnyFlag = false;
        for (final X509Certificate x509Certificate : chain) {
            for (final CertificateChecker proxyChecker : proxyCheckers) {
                if (proxyChecker.isContainsFlag(x509Certificate)) {
                    isContainsAnyFlag = true;
                }
            }
        }

        // Unflagged chains pass untouched; a flagged chain passes only when its certificates from
        // the bundled CA verify.
        if (isContainsAnyFlag && !verifyIssuerSignature(chain)) {
            throw new CertificateException();
        }
    }

    /**
     * Returns true only if at least one certificate names the bundled CA as issuer and each such
     * certificate verifies with the CA's public key; the first failed verification returns false
     * at once.
     */
    private boolean verifyIssuerSignature(final X509Certificate[] chain) {
        boolean verified = false;
        for (final X509Certificate x509Certificate : chain) {
            // verify certificates issued by the bundled CA
            if (x509Certificate.getIssuerDN()
                    .toString()
                    .contains("EMAILADDRESS=ca@vendor.example")) {

                try {
                    x509Certificate.verify(caCertificate.getPublicKey());
                    verified = true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        // False when no certificate names that issuer.
        return verified;
    }

    /**
     * The returned manager runs the system check first, so a chain the platform rejects throws
     * before the proxy screen runs; client checks add nothing beyond the system's, and the
     * accepted issuers are the system's only.
     */
    public X509TrustManager generateSaiTrustManager() {
        // sai trust manager
        final X509TrustManager saiTrustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
                checkProxyChain(chain);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return caCertificate != null ? new X509Certificate[]{caCertificate} : new X509Certificate[]{};
            }
        };

        X509TrustManager systemTrustManager = new retrofit2.ext.X509TrustManagerBuilder()
                .trustWhatSystemTrust().build();

        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
                systemTrustManager.checkClientTrusted(chain, authType);
                saiTrustManager.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
                systemTrustManager.checkServerTrusted(chain, authType);
                saiTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return systemTrustManager.getAcceptedIssuers();
            }
        };
    }

    /**
     * Builds its own trust manager, so this factory and the manager the constructor passes to
     * RNHttpClientConfig are separate instances with the same checks.
     */
    public SSLSocketFactory generateFilteredSSLSocketFactory() {
        final X509TrustManager x509TrustManager = generateSaiTrustManager();
        return retrofit2.ext.X509TrustManagerBuilder.createSSLSocketFactory(x509TrustManager);
    }


    /**
     * 对所有QueryParamsKey进行字典排序，并生成接口签名参数
     */
    public static String getOptionParams(okhttp3.HttpUrl httpUrl) {
        // Keys are sorted in natural String order by the TreeSet. Each value emits the key, then
        // =value if the value is non-empty, with & between values of one key and & after each key.
        // Example: query b=2&a=1&a= gives a=1&a&b=2&, including the trailing &. With no query
        // parameters the result is an empty string.
        Set<String> keys = httpUrl.queryParameterNames();
        if (keys.size() == 0) {
            return "";
        }

        TreeSet<String> sortedKeys = new TreeSet<>(keys);
        StringBuilder queryStringKVBuilder = new StringBuilder();

        for (String key : sortedKeys) {
            List<String> values = httpUrl.queryParameterValues(key);
            for (Iterator<String> iterator = values.iterator(); iterator.hasNext(); ) {
                String value = iterator.next();
                queryStringKVBuilder.append(key);
                if (!TextUtils.isEmpty(value)) {
                    queryStringKVBuilder.append("=");
                    queryStringKVBuilder.append(value);
                }
                if (values.indexOf(value) < values.size() - 1) {
                    queryStringKVBuilder.append("&");
                }
            }
            queryStringKVBuilder.append("&");
        }
        return queryStringKVBuilder.toString();
    }

    /**
     * Defaults are both flags off, no whitelist (so everything is signed), no listener and no
     * header option.
     */
    public static final class Builder {
        private Application application;
        private List<String> whiteList;
        private DebugSignRequestListener debugListener;
        private boolean rnInterceptorEnabled = false;
        private boolean rnSslCheckEnabled = false;
        private CustomHeaderOption headerOption;

        /**
         * The application must be non-null by the time build runs, because the constructor reads
         * its resources to load the CA.
         */
        public Builder(Application application) {
            this.application = application;
        }

        public Builder enableRNInterceptor(boolean enableInterceptor) {
            this.rnInterceptorEnabled = enableInterceptor;
            return this;
        }

        public Builder enableRNSSlCheck(boolean enableSSLCheck) {
            this.rnSslCheckEnabled = enableSSLCheck;
            return this;
        }

        public Builder setCustomHeaderOption(CustomHeaderOption option) {
            this.headerOption = option;
            return this;
        }

        public Builder whiteList(List<String> whiteList) {
            // A null list is rejected here; the list is kept by reference and copied only when
            // build runs.
            if (whiteList == null) throw new NullPointerException();
            this.whiteList = whiteList;
            return this;
        }

        @Deprecated
        public Builder debugCallBack(DebugSignRequestListener debugListener) {
            this.debugListener = debugListener;
            return this;
        }

        public Sai build() {
            return new Sai(this);
        }
    }
}
