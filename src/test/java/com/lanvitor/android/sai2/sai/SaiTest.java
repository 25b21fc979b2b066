/*
 * Checks Sai's request signing and certificate checks against a local echo server whose /net/
 * handler sends the request headers back under data.headers. One Sai built with
 * enableRNInterceptor makes React Native's OkHttpClientProvider hand out clients that sign every
 * request. Another builds an interceptor for an app client that signs only white-listed host and
 * path pairs and reports each request to a debug listener. The last test writes a PKCS12 store
 * holding the bundled CA and a second root with the same name, then compares the system trust
 * manager with Sai's.
 */
package com.lanvitor.android.sai2.sai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitor.android.sai2.sai.bean.CustomHeaderOption;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.ext.X509TrustManagerBuilder;
import standin.NetEchoHandler;
import standin.StandInServer;

/** Request signing as Sai installs it: into React Native's HTTP client, and as an interceptor for the app's own. */
@RunWith(RobolectricTestRunner.class)
public class SaiTest {

    /**
     * Shared by all tests; started once before the class and closed after it.
     */
    private static StandInServer server;

    /** The app's signing rule: an HMAC of the sorted query string Sai hands over. */
    private static final CustomHeaderOption HMAC = new CustomHeaderOption() {
        @Override
        public Map<String, String> option(String params) {
            return Collections.singletonMap("X-Sign", hmac(params));
        }
    };

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StandInServer().handle("/net/", new NetEchoHandler());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Each byte becomes two lowercase hex digits, so SHA-256's 32 bytes always give 64 characters.
     */
    static String hmac(String params) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("test-key".getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(params.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Rethrown as an AssertionError so a missing algorithm or charset fails the test
            // instead of yielding some value.
            throw new AssertionError(e);
        }
    }

    private static JsonObject headersSeen(OkHttpClient client, String path) throws IOException {
        // The lookups use x-sign although the option sets X-Sign, because the echoed header names
        // come back lower-cased.
        String body = client.newCall(new Request.Builder().url(server.url(path)).build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("headers");
    }

    @Test
    public void reactNativeRequestsCarryTheSignatureOfTheSortedQuery() throws IOException {
        // The white list is empty, yet React Native requests are still signed, as the assertions
        // below show.
        new Sai.Builder((Application) RuntimeEnvironment.getApplication())
                .whiteList(new ArrayList<String>())
                .setCustomHeaderOption(HMAC)
                .enableRNInterceptor(true)
                .build();

        // the client React Native's networking module asks for
        OkHttpClient rnClient = OkHttpClientProvider.createClient();
        // Trace: from b=2&a=1&a= Sai signs a=1&a&b=2&, with the keys in order, the empty-valued a
        // written bare, and an & after every pair; with no query the signed string is empty.
        assertEquals(hmac("a=1&a&b=2&"), headersSeen(rnClient, "/net/echo?b=2&a=1&a=").get("x-sign").getAsString());
        assertEquals(hmac(""), headersSeen(rnClient, "/net/echo").get("x-sign").getAsString());
    }

    @Test
    public void onlyWhiteListedPathsAreSignedAndTheDebugListenerSeesBoth() throws IOException {
        final List<String> seen = new ArrayList<>();
        Sai sai = new Sai.Builder((Application) RuntimeEnvironment.getApplication())
                .whiteList(Arrays.asList("127.0.0.1/net/signed"))
                .setCustomHeaderOption(HMAC)
                .debugCallBack((origin, signed) -> seen.add(origin.url().encodedPath() + "->" + (signed == null ? null : signed.header("X-Sign"))))
                .build();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(sai.generateSaiHttpInterceptor()).build();

        assertEquals(hmac("k=v&"), headersSeen(client, "/net/signed?k=v").get("x-sign").getAsString());
        // The unlisted path goes through without the header.
        assertFalse(headersSeen(client, "/net/other?k=v").has("x-sign"));
        // The listener saw both requests in order, the signed one with its HMAC and the other with
        // null.
        assertEquals(Arrays.asList("/net/signed->" + hmac("k=v&"), "/net/other->null"), seen);
    }

    /**
     * proxy-chains.pem: a proxy tool's root that took the bundled CA's name (another key); then a
     * "Charles Proxy CA" chain the bundled CA (res/raw/scs_ca_pem) really signed; then one the
     * impostor signed. A device trusting both roots passes both chains; Sai passes only the first.
     */
    @Test
    public void aProxyChainUnderTheVendorCaNamePassesOnlyIfTheBundledCaSignedIt() throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate> certs = new ArrayList<>();
        for (Certificate c : factory.generateCertificates(getClass().getResourceAsStream("proxy-chains.pem"))) {
            certs.add((X509Certificate) c);
        }
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The store is loaded empty, then holds two roots: the CA from the app's raw resource and
        // the first PEM certificate, which bears the same name with another key.
        KeyStore roots = KeyStore.getInstance("PKCS12");
        roots.load(null, null);
        roots.setCertificateEntry("vendor", factory.generateCertificate(app.getResources().openRawResource(com.lanvitor.android.sai2.R.raw.scs_ca_pem)));
        roots.setCertificateEntry("impostor", certs.get(0));
        File store = File.createTempFile("roots", ".p12");
        try (OutputStream out = new FileOutputStream(store)) {
            roots.store(out, "changeit".toCharArray());
        }
        // Pointing the JVM's default trust store at this file makes the system trust manager built
        // below read these two roots; the finally block clears both properties and deletes the
        // file.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        try {
            // Indices follow the PEM order: 1 and 2 are the chain the bundled CA signed, 3 and 4
            // the one the impostor root signed.
            X509Certificate[] genuine = {certs.get(1), certs.get(2)};
            X509Certificate[] forged = {certs.get(3), certs.get(4)};
            // The system check does not throw for the forged chain, since its root sits in the
            // store.
            new X509TrustManagerBuilder().trustWhatSystemTrust().build().checkServerTrusted(forged, "ECDHE_ECDSA");

            X509TrustManager sai = new Sai.Builder(app).whiteList(new ArrayList<String>()).build().generateSaiTrustManager();
            // Sai accepts the chain the bundled CA signed and throws CertificateException for the
            // forged one, although both issuers carry the same name.
            sai.checkServerTrusted(genuine, "ECDHE_ECDSA");
            try {
                sai.checkServerTrusted(forged, "ECDHE_ECDSA");
                fail("a proxy chain signed by an impostor of the bundled CA");
            } catch (CertificateException expected) {
            }
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            store.delete();
        }
    }
}
