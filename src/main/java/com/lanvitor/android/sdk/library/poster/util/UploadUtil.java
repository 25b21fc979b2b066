/*
 * Uploads a compressed JPEG of a local file as a multipart form to the configured upload host, and
 * reads the stored path from the JSON reply. The form has a "file" part whose filename is
 * objectPath, plus a "dir" field set to a fixed prefix. Gson parses the reply into Upload, and it
 * counts as a success only when success equals 1. The sync method blocks and returns the path or
 * null. The async method enqueues the call, wraps the file part in ProgressRequestBody, and
 * reports through AsyncPutObjectListener.
 */
package com.lanvitor.android.sdk.library.poster.util;

import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadUtil {

    private OkHttpClient mClient;
    /**
     * objectPath is the filename sent to the server; uploadFilePath is the local file that gets
     * compressed.
     */
    private String objectPath, uploadFilePath;

    public UploadUtil(OkHttpClient client, String objectPath, String uploadPath) {
        mClient = client;
        this.objectPath = objectPath;
        uploadFilePath = uploadPath;
    }

    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    /**
     * Sent as the "dir" form field on every upload.
     */
    private static final String prePath = "files/default/";

    public String syncPutObjectFromLocalFile() {
        byte[] pic = BitmapUtil.getCompressedBitmap(uploadFilePath);
        // If compression yields no bytes, no request is made.
        if (pic.length == 0) {
            return null;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(
                        Headers.of("Content-Disposition",
                                "form-data; name=\"file\"; filename=\"" + objectPath + "\""),
                        RequestBody.create(MEDIA_TYPE_JPEG, pic))
                .addFormDataPart("dir", prePath)
                .build();
        Request request = new Request.Builder()
                .url(CreativePosters.getConfigProvider().getUploadHost())
                .post(body)
                .build();
        Call call = mClient.newCall(request);
        Response res = null;
        // If the call or body read throws, this "{}" is parsed instead. That gives an Upload with
        // success 0, so the method returns null.
        String jsonResult = "{}";
        Upload upload;
        String uploadPath = null;
        try {
            res = call.execute();
            jsonResult = res.body().string();
        } catch (IOException e) {
            // DO NOTHING
        }

        try {
            // Malformed JSON throws a RuntimeException, which is caught below, so the result stays
            // null.
            upload = SingleInstanceUtils.getGsonInstance().fromJson(jsonResult, Upload.class);
            if (upload.getSuccess() == 1) {
                uploadPath = upload.getPath();
            }
        } catch (RuntimeException e) {
            // DO NOTHING
        }
        return uploadPath;
    }

    public void asyncPutObjectFromLocalFile(final AsyncPutObjectListener listener) {
        byte[] pic = BitmapUtil.getCompressedBitmap(uploadFilePath);
        if (pic.length == 0) {
            // An empty compressed image is reported through onFailure with the fixed message, and
            // nothing is sent.
            listener.onFailure("上传失败");
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(
                        Headers.of("Content-Disposition",
                                "form-data; name=\"file\"; filename=\"" + objectPath + "\""),
                        new ProgressRequestBody(
                                RequestBody.create(MEDIA_TYPE_JPEG, pic),
                                new ProgressRequestBody.Listener() {
                                    // Forwards the percentage from the counting sink while OkHttp
                                    // writes the body, on the thread doing the upload.
                                    @Override
                                    public void onProgress(int progress) {
                                        listener.onProgress(progress);
                                    }
                                }
                        )
                )
                .addFormDataPart("dir", prePath)
                .build();
        Request request = new Request.Builder()
                .url(CreativePosters.getConfigProvider().getUploadHost())
                .post(body)
                .build();
        Call call = mClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so listeners that touch UI must
        // switch threads themselves.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures pass the exception's own message, while the other failure paths
                // use the fixed message.
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Upload upload;
                String uploadPath = null;

                // onSuccess is called inside the try, so an exception thrown by the listener is
                // caught and followed by onFailure.
                try {
                    String jsonResult = response.body().string();
                    upload = SingleInstanceUtils.getGsonInstance().fromJson(jsonResult, Upload.class);
                    if (upload.getSuccess() == 1) {
                        uploadPath = upload.getPath();
                        listener.onSuccess(uploadPath);
                    } else {
                        listener.onFailure("上传失败");
                    }
                } catch (Exception e) {
                    // Catches a missing body, a read error, malformed JSON, or a null parse
                    // result, and reports all of them with the fixed message.
                    listener.onFailure("上传失败");
                }
            }
        });
    }

    /**
     * Gson target for the upload reply; success must be 1 for path to be used.
     */
    public class Upload {
        private String path;
        private int success;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }
    }

    /**
     * Implementations receive progress percentages during the upload, then a result callback with
     * the stored path or an error message.
     */
    public interface AsyncPutObjectListener {
        void onSuccess(String path);

        void onProgress(int progress);

        void onFailure(String errMsg);
    }
}
