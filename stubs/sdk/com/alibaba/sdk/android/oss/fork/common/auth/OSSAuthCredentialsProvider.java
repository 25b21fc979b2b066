/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): temporary credentials from the app's STS
 * server, a GET answered with {"StatusCode":200,"AccessKeyId","AccessKeySecret","SecurityToken","Expiration"}.
 */
package com.alibaba.sdk.android.oss.fork.common.auth;

import com.alibaba.sdk.android.oss.fork.ClientException;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OSSAuthCredentialsProvider {

    /** One set of temporary credentials. */
    public static final class Credentials {
        public final String accessKeyId;
        public final String accessKeySecret;
        public final String securityToken;

        Credentials(String accessKeyId, String accessKeySecret, String securityToken) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.securityToken = securityToken;
        }
    }

    private final String stsServerUrl;

    public OSSAuthCredentialsProvider(String stsServerUrl) {
        this.stsServerUrl = stsServerUrl;
    }

    public Credentials fetch(OkHttpClient client) throws ClientException {
        try (Response response = client.newCall(new Request.Builder().url(stsServerUrl).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            if (!response.isSuccessful() || json.optInt("StatusCode") != 200) {
                throw new ClientException("STS server refused: " + response.code(), null);
            }
            // Expiration is never read, and every upload fetches new credentials, unlike the
            // library's provider, which keeps a token until it nears expiration.
            return new Credentials(json.getString("AccessKeyId"), json.getString("AccessKeySecret"),
                    json.getString("SecurityToken"));
        } catch (ClientException e) {
            throw e;
        } catch (Exception e) {
            throw new ClientException("STS request failed: " + stsServerUrl, e);
        }
    }
}
