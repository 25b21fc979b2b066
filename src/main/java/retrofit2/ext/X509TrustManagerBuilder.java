/*
 * A thin fluent wrapper over X509TrustManagerImpl.Builder. Trust sources are chosen through it and
 * build returns the manager. createSSLSocketFactory wraps a manager in a TLS context.
 */
package retrofit2.ext;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Builds a trust manager from the chosen trust sources (see X509TrustManagerImpl) and the TLS
 * socket factory that uses it.
 */
@SuppressWarnings("deprecation")
public final class X509TrustManagerBuilder {

    private final X509TrustManagerImpl.Builder builder = new X509TrustManagerImpl.Builder();

    public X509TrustManagerBuilder trustWhatSystemTrust() {
        builder.trustWhatSystemTrust();
        return this;
    }

    public X509TrustManager build() {
        return builder.build();
    }

    public static SSLSocketFactory createSSLSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null random means the
            // default source is used.
            sc.init(null, new TrustManager[]{trustManager}, null);
            return sc.getSocketFactory();
        } catch (Exception ex) {
            // Checked errors, such as a missing TLS provider, are rethrown as an unchecked
            // RuntimeException.
            throw new RuntimeException(ex);
        }
    }
}
