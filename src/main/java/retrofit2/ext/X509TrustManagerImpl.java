/*
 * Combines several X509 trust managers into one that accepts a certificate chain as soon as any of
 * them accepts it, and builds a TLS socket factory around that combined manager. The Builder
 * gathers trust managers from the platform default store and from certificate streams loaded into
 * an in-memory key store, collecting each manager's accepted issuers along the way. The private
 * constructor copies both lists into fixed arrays. createSSLSocketFactory hands the instance to
 * SSLContext.init, so every handshake made through that factory is checked by checkServerTrusted
 * or checkClientTrusted here.
 */
package retrofit2.ext;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Implement of X509TrustManager
 * <p>
 * usage: <pre>
 *     X509TrustManagerImpl trustManager = new X509TrustManagerImpl.Builder()
 *             .trustWhatSystemTrust()
 *             .trustSpecifiedCertificates(getAssets().open("myCert.crt"))
 *             .build();
 *     SSLSocketFactory sslSocketFactory = trustManager.createSSLSocketFactory();
 *     OkHttpClient client = new OkHttpClient.Builder()
 *             .sslSocketFactory(sslSocketFactory, trustManager)
 *             .build();
 * </pre>
 * <p>
 * <font color="red">使用时请自行判断<code>hostname</code>是否相符.</font>
 */
@Deprecated
public final class X509TrustManagerImpl implements X509TrustManager {

    /**
     * Snapshot of the builder's list, in the order the trust sources were added, which is also the
     * order the checks try them. It is fixed at construction, so later builder calls do not change
     * an instance already built.
     */
    private final X509TrustManager[] trustManagers;
    /**
     * Union of the issuers reported by every collected manager; a certificate listed by two
     * sources appears twice.
     */
    private final X509Certificate[] acceptedIssuers;

    private X509TrustManagerImpl(Builder builder) {
        trustManagers = builder.trustManagers.toArray(new X509TrustManager[builder.trustManagers.size()]);
        acceptedIssuers = builder.certificates.toArray(new X509Certificate[builder.certificates.size()]);
    }

    /**
     * Initialises a new TLS context with this instance as its only trust manager and with default
     * key managers and random source (the null arguments), then returns its socket factory. Any
     * checked failure from getInstance or init is rethrown unchecked, so callers need no try
     * block.
     */
    public SSLSocketFactory createSSLSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{this}, null);
            return sc.getSocketFactory();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Tries each manager in turn, and the first that returns without throwing accepts the
        // chain. Only CertificateException is caught; any other exception from a manager
        // propagates at once.
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException ex) {
                // Keep trying other trust manager
            }
        }
        // Reached when every manager rejected the chain or none were collected, so an instance
        // built with no successful trust call rejects every chain. The individual rejection causes
        // are not attached.
        throw new CertificateException();
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Same first-accept-wins loop as the client check: with system managers plus one given
        // certificate, a chain that either of them validates passes.
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException ex) {
                // Keep trying other trust manager
            }
        }
        throw new CertificateException();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns the array built at construction itself, not a new array per call.
        return acceptedIssuers;
    }

    /**
     * X509TrustManagerImpl构造器
     * <p>
     * <font color="red">使用时请自行判断<code>hostname</code>是否相符.</font>
     */
    @Deprecated
    public static final class Builder {

        /**
         * Filled by the trust calls in call order and read by the private constructor, so call
         * order decides which manager is tried first.
         */
        final List<X509TrustManager> trustManagers = new ArrayList<>();
        final List<X509Certificate> certificates = new ArrayList<>();

        /**
         * 信任系统信任的证书
         */
        public Builder trustWhatSystemTrust() {
            try {
                // A null KeyStore makes the factory use the platform's default trust store. Any
                // failure is only printed, and the builder is returned without system trust added.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                TrustManager[] trustManagers = factory.getTrustManagers();
                addTrustManagers(trustManagers);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return this;
        }

        /**
         * 信任指定证书
         *
         * @param certificateFiles 证书文件
         */
        public Builder trustSpecifiedCertificates(InputStream... certificateFiles) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // An empty in-memory store, created by load(null), that ends up holding only the
                // certificates given to this call.
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null);
                // Each stream is parsed as one X.509 certificate and stored with its argument
                // index as alias, so the third stream becomes alias "2". Null entries are skipped,
                // leaving a gap in the aliases. A parse failure jumps to the outer catch, so this
                // call adds no trust manager at all and later streams are not read.
                for (int i = 0, count = certificateFiles.length; i < count; i++) {
                    InputStream certificateFile = certificateFiles[i];
                    if (certificateFile == null) {
                        continue;
                    }
                    keyStore.setCertificateEntry(Integer.toString(i), cf.generateCertificate(certificateFile));
                    try {
                        certificateFile.close();
                    } catch (IOException ex) {
                        // safe to ignore
                    }
                }

                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Managers built from this store use only the certificates loaded above as trust
                // anchors.
                factory.init(keyStore);
                TrustManager[] trustManagers = factory.getTrustManagers();
                addTrustManagers(trustManagers);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return this;
        }

        /**
         * Keeps only X509 managers; any other kind is logged and dropped. Each kept manager also
         * contributes its accepted issuers, which are skipped when null or empty.
         */
        private void addTrustManagers(TrustManager[] trustManagers) {
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                    this.trustManagers.add(x509TrustManager);
                    X509Certificate[] acceptedIssuers = x509TrustManager.getAcceptedIssuers();
                    if (acceptedIssuers != null && acceptedIssuers.length > 0) {
                        this.certificates.addAll(Arrays.asList(acceptedIssuers));
                    }
                } else {
                    Log.e("X509TrustManagerImpl", "addTrustManagers: trustManager not instance of X509TrustManager");
                }
            }
        }

        /**
         * 构造X509TrustManagerImpl实例对象
         *
         * @return X509TrustManagerImpl实例对象
         */
        public X509TrustManagerImpl build() {
            return new X509TrustManagerImpl(this);
        }
    }
}
