/*
 * Stand-in for the OSS upload SDK fork (com.alibaba.sdk.android.oss.fork, not served): uploads an
 * object with an HTTP PUT signed with temporary STS credentials (header
 * "Authorization: OSS id:base64(HMAC-SHA1(secret, PUT\n\ntype\ndate\nx-oss-security-token:token\n/bucket/key))").
 * The bucket is a subdomain of the storage service's own hosts, else the first path segment
 * (endpoint/bucket/key).
 */
package com.alibaba.sdk.android.oss.fork;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.fork.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.fork.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.fork.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.fork.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.fork.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.fork.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.fork.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.fork.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OSSClient implements OSS {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Every upload is sent and signed with this one content type, whatever the file or key; the
     * library instead takes the type from the metadata or guesses it from the file or key
     * extension.
     */
    private static final String CONTENT_TYPE = "application/octet-stream";

    private final URI endpoint;
    private final OSSAuthCredentialsProvider credentialsProvider;
    private final OkHttpClient client;

    public OSSClient(Context context, String endpoint, OSSAuthCredentialsProvider credentialsProvider,
                     ClientConfiguration conf) {
        this.endpoint = URI.create(endpoint);
        this.credentialsProvider = credentialsProvider;
        // A null conf throws here, unlike the library, which falls back to its default
        // configuration.
        this.client = conf.getOkHttpClient() != null ? conf.getOkHttpClient() : new OkHttpClient();
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult>[] task = new OSSAsyncTask[1];
        FutureTask<Void> work = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                try {
                    PutObjectResult result = put(request, task[0]);
                    callback.onSuccess(request, result);
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                }
            }
        }, null);
        task[0] = new OSSAsyncTask<>(work);
        EXECUTOR.execute(work);
        return task[0];
    }

    private PutObjectResult put(PutObjectRequest request, OSSAsyncTask<PutObjectResult> task)
            throws ClientException, ServiceException {
        OSSAuthCredentialsProvider.Credentials credentials = credentialsProvider.fetch(client);
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        String base = endpoint.toString().replaceAll("/+$", "");
        String url = OSSUtils.isOssOriginHost(endpoint.getHost())
                ? endpoint.getScheme() + "://" + bucket + "." + endpoint.getAuthority() + "/" + key
                : base + "/" + bucket + "/" + key;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String toSign = "PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n"
                + "x-oss-security-token:" + credentials.securityToken + "\n/" + bucket + "/" + key;

        Request.Builder builder = new Request.Builder().url(url)
                .put(new UploadBody(request))
                .header("Date", date)
                .header("x-oss-security-token", credentials.securityToken)
                .header("Authorization", "OSS " + credentials.accessKeyId + ":" + sign(credentials.accessKeySecret, toSign));
        ObjectMetadata metadata = request.getMetadata();
        if (metadata != null && metadata.getContentDisposition() != null) {
            builder.header("Content-Disposition", metadata.getContentDisposition());
        }
        if (metadata != null && metadata.getLastModified() != null) {
            builder.header("Last-Modified", format.format(metadata.getLastModified()));
        }
        Call call = client.newCall(builder.build());
        task.setCall(call);
        // The request is made once, and a failure is never retried, unlike the library, which
        // retries up to its configured maximum error retry count.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new ServiceException(response.code(), response.body() == null ? "" : response.body().string());
            }
            return new PutObjectResult(response.header("ETag"));
        } catch (IOException e) {
            throw new ClientException(task.isCanceled() ? "upload canceled" : "upload failed: " + url, e);
        }
    }

    private static String sign(String secret, String toSign) throws ClientException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ClientException("signing failed", e);
        }
    }

    /** The file or bytes of the request, reporting progress as they are written. */
    private static final class UploadBody extends RequestBody {
        private final PutObjectRequest request;

        UploadBody(PutObjectRequest request) {
            this.request = request;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(CONTENT_TYPE);
        }

        @Override
        public long contentLength() {
            return request.getUploadData() != null ? request.getUploadData().length
                    : new File(request.getUploadFilePath()).length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long done = 0;
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            try (InputStream in = request.getUploadData() != null ? new ByteArrayInputStream(request.getUploadData())
                    : new FileInputStream(request.getUploadFilePath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    sink.write(buffer, 0, n);
                    done += n;
                    if (progress != null) {
                        progress.onProgress(request, done, total);
                    }
                }
            }
        }
    }
}
