/*
 * Runs FCNetwork's shared Retrofit client against a local echo server, which reports the request's
 * headers and shapes its answer from query values. One test registers a fixed header, then sets up
 * a logged-in token source and checks what each request carries. The other sends calls meant to
 * succeed or fail and maps each StandSCallback outcome to a short string. The client and the
 * registered headers live in FCNetwork's singletons, so whatever one request sets up stays in
 * place for later ones.
 */
package com.lanvitor.fengche.fcnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.ArrayMap;

import com.google.gson.JsonObject;
import com.lanvitor.fengche.fcnetwork.param.HeaderMap;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;
import com.lanvitor.fengche.fcnetwork.res.StandSCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import standin.NetEchoHandler;
import standin.StandInServer;

/** FCNetwork's client as the fengche/poster/share code uses it: token header interceptor and its Gson converter. */
@RunWith(RobolectricTestRunner.class)
public class FCNetworkTest {

    /**
     * The echo endpoint picks its answer from these query values: a success flag, a code, a
     * message and an HTTP status, or else a raw body or an empty one.
     */
    interface EchoApi {
        @GET("echo")
        Call<StandRespS<JsonObject>> echo(@Query("success") String success, @Query("code") String code,
                                         @Query("msg") String msg, @Query("status") String status);

        @GET("echo")
        Call<StandRespS<JsonObject>> raw(@Query("raw") String raw, @Query("empty") String empty);
    }

    /**
     * A single server serves the whole class; it starts before all tests and closes after them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StandInServer().handle("/net/", new NetEchoHandler());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Builds a fresh API proxy on the shared client for the server's /net/ base URL.
     */
    private static EchoApi api() {
        return FCNetwork.getFCRetrofitClientImp().getFCRetrofitClient(server.url("/net/")).create(EchoApi.class);
    }

    /**
     * A header source for a logged-in user: the given token, a fixed push id and one compiled
     * extra header.
     */
    private static IHeaderExtra loggedIn(final String token) {
        return new IHeaderExtra() {
            public String getDynamicJPushID() {
                return "push-1";
            }

            public String getDynamicToken() {
                return token;
            }

            public ArrayMap<String, String> getCompileHeaderExtra() {
                ArrayMap<String, String> extra = new ArrayMap<>();
                extra.put("channel", "test");
                return extra;
            }
        };
    }

    @Test
    public void registeredHeadersAndTheTokenGoOnEveryRequest() throws IOException {
        FCNetwork.getFCOkHttpClientImp().registerExtHeader(HeaderMap.getInstance().andValue("appName", "rhino"));

        // as the app starts it: logged out, so no token header, never a blank one
        JsonObject headers = api().echo(null, null, null, null).execute().body().getData().getAsJsonObject("headers");
        // Header names come back in lower case, so "appName" is read as "appname".
        assertEquals("rhino", headers.get("appname").getAsString());
        assertFalse(headers.has("tt"));

        // From here on, the token source supplies headers on every request.
        FCNetwork.getFCNetworkConfig().fcNetworkConfig(loggedIn("tok-1"), null);
        headers = api().echo(null, null, null, null).execute().body().getData().getAsJsonObject("headers");
        assertEquals("tok-1", headers.get("tt").getAsString());
        // The token goes out twice, as "tt" and as "_security_token".
        assertEquals("tok-1", headers.get("_security_token").getAsString());
        assertEquals("push-1", headers.get("jpushid").getAsString());
        assertEquals("test", headers.get("channel").getAsString());
        assertEquals("rhino", headers.get("appname").getAsString());
        // The client keeps the token it last read.
        assertEquals("tok-1", FCNetwork.getFCOkHttpClientImp().getToken());
    }

    @Test
    public void standSCallbackTellsServerNetworkAndShapeFailures() throws Exception {
        // success true with code 200 counts as a success.
        assertEquals("ok", outcome(api().echo("true", "200", null, null)));
        // success false becomes a server error carrying the code and message from the body.
        assertEquals("serve 4002 sold out", outcome(api().echo("false", "4002", "sold out", null)));
        // An HTTP error status is reported as a network failure with that status.
        assertEquals("network 502", outcome(api().echo(null, null, null, "502")));
        // An empty body has no envelope, so it is reported as a network failure with code -1.
        assertEquals("network -1", outcome(api().raw(null, "true")));
        // data of an unexpected shape is dropped by the converter; the envelope still counts
        assertEquals("ok", outcome(api().raw("{\"success\":true,\"code\":\"0\",\"data\":[1,2]}", null)));
    }

    private static String outcome(Call<StandRespS<JsonObject>> call) throws InterruptedException {
        // The callback runs on another thread, so the result passes out through an array and the
        // latch.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        call.enqueue(new StandSCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject data) {
                result[0] = "ok";
                done.countDown();
            }

            @Override
            protected void onFailed(ResponseError error) {
                // Server errors show their code and message; all other failures show their HTTP
                // code.
                result[0] = error.errorCodeStatus == ResponseError.SERVE_ERROR
                        ? "serve " + error.serveErrorCode + " " + error.serveErrorMsg
                        : "network " + error.httpErrorCode;
                done.countDown();
            }
        });
        // Gives the call ten seconds, so a callback that never fires fails the test instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }
}
