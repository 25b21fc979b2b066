/*
 * Registers EchoService with NetworkSdk against an echo server and checks how @StandardResponse
 * bodies are judged. The server starts once per class and replies with the request, shaped by
 * query parameters. service() registers the factory with the server's base URL on every call,
 * before fetching the service. Accepted bodies are returned as they are, while business failures
 * throw BizFailureException carrying the parsed body. HTTP errors stay plain responses, and bodies
 * that are empty or badly shaped raise exceptions.
 */
package com.lanvitor.android.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import standin.NetEchoHandler;
import standin.StandInServer;

/** A service made by NetworkSdk, as Cuckoo/ShakeCenter make theirs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSdkTest {

    /**
     * As the tests use them, success, code and msg shape a standard body, raw replaces the body,
     * status sets the HTTP code and empty sends none.
     */
    interface EchoService {
        @StandardResponse
        @GET("echo")
        Call<StdResponse<JsonObject>> std(@Query("success") String success, @Query("code") String code, @Query("msg") String msg);

        /**
         * The body itself is judged here: the value under code must be 0 or 200, so "7" fails.
         */
        @StandardResponse(key = "code", value = {0, 200})
        @GET("echo")
        Call<JsonObject> keyed(@Query("code") String code);

        @StandardResponse
        @GET("echo")
        Call<StdResponse<JsonObject>> raw(@Query("raw") String raw, @Query("status") String status, @Query("empty") String empty);

        /**
         * A boxed Integer body goes out as plain text and is echoed back as the string 42.
         */
        @POST("echo")
        Call<JSONObject> post(@Body Integer value);
    }

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StandInServer().handle("/net/", new NetEchoHandler());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    private static EchoService service() {
        // The factory must be registered before getService reads it; the base URL ends in /net/,
        // so the relative path echo resolves to /net/echo.
        NetworkSdk.putServiceFactory(EchoService.class, new BaseUrlSelector.Builder().setCustomUrl(server.url("/net/")).build());
        return NetworkSdk.getService(EchoService.class);
    }

    @Test
    public void standardResponseIsCheckedAndABusinessFailureBecomesBizFailureException() throws IOException {
        StdResponse<JsonObject> ok = service().std("true", "200", null).execute().body();
        assertTrue(ok.isSuccess());
        assertEquals("GET", ok.getData().get("method").getAsString());
        assertEquals("/net/echo", ok.getData().get("path").getAsString());

        try {
            // success false with code 5001 must throw; the exception keeps the parsed body, so its
            // code and msg are still readable.
            service().std("false", "5001", "no stock").execute();
            fail();
        } catch (BizFailureException e) {
            StdResponse<?> biz = e.getBizDataCast();
            assertEquals(5001, biz.getCode());
            assertEquals("no stock", biz.getMsg());
        }

        // a custom key: the code under it must be one of the accepted values
        assertEquals("200", service().keyed("200").execute().body().get("code").getAsString());
        try {
            service().keyed("7").execute();
            fail();
        } catch (BizFailureException e) {
            assertEquals("7", e.<JsonObject>getBizDataCast().get("code").getAsString());
        }
    }

    @Test
    public void simpleValuesGoAsPlainTextAndJsonObjectsComeBackParsed() throws Exception {
        JSONObject echo = service().post(42).execute().body();
        JSONObject data = echo.getJSONObject("data");
        assertEquals("42", data.getString("body"));
        assertEquals("POST", data.getString("method"));
    }

    @Test
    public void httpErrorsEmptyBodiesAndBadShapesDoNotPassAsSuccess() throws IOException {
        // an HTTP error reaches the caller as a response with its code; no body is converted
        Response<StdResponse<JsonObject>> error = service().raw(null, "503", null).execute();
        assertEquals(503, error.code());
        assertNull(error.body());
        assertTrue(error.errorBody().string().contains("\"path\":\"/net/echo\""));

        try {
            // An empty body fails as an IOException, not as a null success.
            service().raw(null, null, "true").execute();
            fail("an empty body is no standard response");
        } catch (IOException expected) {
        }
        try {
            // data is an array where a JsonObject is declared, so Gson fails while converting.
            service().raw("{\"success\":true,\"code\":200,\"data\":[1]}", null, null).execute();
            fail("data of the wrong shape");
        } catch (JsonSyntaxException expected) {
        }
        try {
            // success is true but code is missing, and that still counts as a business failure.
            service().raw("{\"success\":true,\"msg\":\"no code\"}", null, null).execute();
            fail("a body without code is not a standard response");
        } catch (BizFailureException expected) {
        }
    }
}
