/*
 * Uploads a local file or a byte array to an object storage bucket through the OSS client held by
 * a HimekaidouConfig, and reports the public URL or the error to a Callback. uploadFile cleans up
 * the target folder and name, joins them into an object key and wraps the caller's callback so
 * failures carry context. putObject then builds the request and its metadata, and startPutObject
 * adds progress forwarding, starts the asynchronous put and returns the task as a Cancellable. Two
 * shared clients, one per config preset, are created lazily in volatile static fields under the
 * class lock.
 */
package com.lanvitor.android.himekaidou;

import com.alibaba.sdk.android.oss.fork.ClientException;
import com.alibaba.sdk.android.oss.fork.ServiceException;
import com.alibaba.sdk.android.oss.fork.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.fork.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.fork.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.fork.model.OSSRequest;
import com.alibaba.sdk.android.oss.fork.model.OSSResult;
import com.alibaba.sdk.android.oss.fork.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.fork.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.fork.model.PutObjectResult;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import unnamed.StringUtils2;

/**
 * 文件上传客户端，管理与上传文件相关的设置和操作，可通过{@link #getDefault()}方法获取默认客户端，实现为
 * {@link HimekaidouConfig#getImgConfig()}
 */
public final class Himekaidou {
    /**
     * Replaces the shared default client and returns the one it replaced; passing null makes the
     * next getDefault build a fresh client from the image preset.
     */
    @Deprecated
    public static Himekaidou setDefault(Himekaidou client) {
        synchronized (Himekaidou.class) {
            Himekaidou previous = defaultInstance;
            defaultInstance = client;
            return previous;
        }
    }

    /**
     * 默认的文件上传客户端，实现为{@link HimekaidouConfig#getImgConfig()}
     *
     * @return 文件上传客户端
     */
    public static Himekaidou getDefault() {
        // Double-checked locking: the unlocked check skips the lock once a client exists, and the
        // second check under the lock stops two threads that both saw null from each building a
        // client.
        if (defaultInstance == null) {
            synchronized (Himekaidou.class) {
                if (defaultInstance == null) {
                    defaultInstance = new Himekaidou(HimekaidouConfig.getImgConfig());
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Same lazy pattern for the internal preset, kept apart from the default so setDefault never
     * affects it.
     */
    public static Himekaidou getInternal() {
        if (internalInstance == null) {
            synchronized (Himekaidou.class) {
                if (internalInstance == null) {
                    internalInstance = new Himekaidou(HimekaidouConfig.getInternal());
                }
            }
        }
        return internalInstance;
    }

    /**
     * Volatile so a thread that sees a non-null value from the unlocked check also sees the fully
     * constructed client.
     */
    private static volatile Himekaidou defaultInstance;
    private static volatile Himekaidou internalInstance;

    private final HimekaidouConfig config;

    /**
     * 实例化文件上传客户端
     *
     * @param config 文件上传配置
     */
    public Himekaidou(HimekaidouConfig config) {
        this.config = config;
    }

    public HimekaidouConfig getConfig() {
        return config;
    }

    /**
     * 以给定路径和文件名上传文件，最终的路径为 {@code uploadPath + '/' + fileName}
     *
     * @param filePath   本地文件路径
     * @param uploadPath 上传的路径，不需要使用 {@code /} 开头
     * @param fileName   文件名
     * @param callback   上传回调结果
     * @return 上传请求的句柄
     */
    public Cancellable uploadFile(String filePath, String uploadPath, String fileName, final Callback<String> callback) {
        final File file = new File(filePath);
        // A missing path or a directory is reported at once, before any request is built, and the
        // caller gets a no-op handle.
        if (!file.isFile()) {
            callback.onFailure(new RuntimeException("本地文件不存在"));
            return Cancellable.DO_NOTHING;
        }
        if (uploadPath == null) {
            uploadPath = "";
        } else {
            uploadPath = StringUtils2.trimChar(uploadPath, '/');
        }
        if (fileName == null) {
            fileName = "";
        } else {
            fileName = StringUtils2.trimChar(fileName, '/');
        }
        // With no usable name a random one is made, and the local file's extension is kept, e.g.
        // "/sdcard/a.jpg" gives "<uuid>.jpg".
        if (fileName.isEmpty()) {
            fileName = UUID.randomUUID().toString();
            int idx = filePath.lastIndexOf(".");
            if (idx >= 0) {
                fileName += filePath.substring(idx);
            }
        }
        // When the folder is empty the join starts with the added separator, which is why trimChar
        // is applied again to the joined key.
        fileName = StringUtils2.trimChar(uploadPath + "/" + fileName, '/');
        // The wrapper must itself be a ProgressCallback, because startPutObject decides whether to
        // register progress with an instanceof check, and a plain Callback wrapper would drop
        // progress updates.
        if (callback instanceof ProgressCallback) {
            final ProgressCallback progressCallback = (ProgressCallback) callback;
            return putObject(file, fileName, false, new ProgressCallback() {
                @Override
                public void onProgress(int done, int total) {
                    progressCallback.onProgress(done, total);
                }

                @Override
                public void onSuccess(String result) {
                    progressCallback.onSuccess(result);
                }

                @Override
                public void onFailure(Exception e) {
                    // The original error is kept as the cause, and the message names the local
                    // path; HimekaidouRoute passes on only this message.
                    progressCallback.onFailure(new RuntimeException("上传失败：" + filePath, e));
                }
            });
        } else {
            return putObject(file, fileName, false, new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (callback != null) callback.onSuccess(result);
                }

                @Override
                public void onFailure(Exception e) {
                    if (callback != null) callback.onFailure(new RuntimeException("上传失败：" + filePath, e));
                }
            });
        }
    }

    /**
     * 以给定路径和文件名上传文件，最终的路径为 {@code uploadPath + '/' + fileName}
     *
     * @param content    上传内容
     * @param uploadPath 上传的路径，不需要使用 {@code /} 开头
     * @param fileName   文件名
     * @param callback   上传回调结果
     * @return 上传请求的句柄
     */
    public Cancellable uploadFile(byte[] content, String uploadPath, String fileName, final Callback<String> callback) {
        // Unlike the file variant, no extension can be recovered here, so a generated name is a
        // bare UUID.
        if (content == null) {
            callback.onFailure(new RuntimeException("上传内容为空"));
            return Cancellable.DO_NOTHING;
        }
        if (uploadPath == null) {
            uploadPath = "";
        } else {
            uploadPath = StringUtils2.trimChar(uploadPath, '/');
        }
        if (fileName == null) {
            fileName = "";
        } else {
            fileName = StringUtils2.trimChar(fileName, '/');
        }
        if (fileName.isEmpty()) {
            fileName = UUID.randomUUID().toString();
        }
        fileName = StringUtils2.trimChar(uploadPath + "/" + fileName, '/');
        if (callback instanceof ProgressCallback) {
            final ProgressCallback progressCallback = (ProgressCallback) callback;
            // A final copy is needed because fileName is reassigned above and so cannot be
            // captured by the anonymous callback; failures name the object key, as there is no
            // local path.
            final String finalFileName = fileName;
            return putObject(content, fileName, false, new ProgressCallback() {
                @Override
                public void onProgress(int done, int total) {
                    progressCallback.onProgress(done, total);
                }

                @Override
                public void onSuccess(String result) {
                    progressCallback.onSuccess(result);
                }

                @Override
                public void onFailure(Exception e) {
                    progressCallback.onFailure(new RuntimeException("上传失败：" + finalFileName, e));
                }
            });
        } else {
            final String finalFileName = fileName;
            return putObject(content, fileName, false, new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (callback != null) callback.onSuccess(result);
                }

                @Override
                public void onFailure(Exception e) {
                    if (callback != null) callback.onFailure(new RuntimeException("上传失败：" + finalFileName, e));
                }
            });
        }
    }

    public Cancellable putObject(final File file,
                                 final String fileName,
                                 final boolean asAttachment,
                                 Callback<String> callback) {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // The attachment disposition carries the local file name, so a download keeps the original
        // name even when the object key is random; uploadFile always passes false.
        if (asAttachment) {
            objectMetadata.setContentDisposition("attachment; filename=\"" + file.getName() + "\"");
        }
        // The object's last-modified metadata is taken from the local file's timestamp.
        objectMetadata.setLastModified(new Date(file.lastModified()));
        return startPutObject(
                new PutObjectRequest(config.getBucketName(), fileName, file.getAbsolutePath(), objectMetadata),
                callback);
    }

    public Cancellable putObject(final byte[] data,
                                 final String fileName,
                                 final boolean asAttachment,
                                 Callback<String> callback) {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // Starts from empty metadata; this variant reads neither asAttachment nor any timestamp.
        return startPutObject(new PutObjectRequest(config.getBucketName(), fileName, data, objectMetadata), callback);
    }

    private Cancellable startPutObject(final PutObjectRequest put,
                                       final Callback<String> callback) {
        try {
            ObjectMetadata objectMetadata = new ObjectMetadata();
            if (callback instanceof ProgressCallback) {
                final ProgressCallback progressCallback = (ProgressCallback) callback;
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        // Sizes are narrowed to int, so the values passed on are exact only for
                        // sizes up to Integer.MAX_VALUE bytes.
                        progressCallback.onProgress((int) currentSize, (int) totalSize);
                    }
                });
            }
            final OSSAsyncTask task = config.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (callback != null) {
                        callback.onSuccess(config.getBaseUrl() + put.getObjectKey());
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (callback != null) {
                        // A client-side error is preferred when present; otherwise the service
                        // error from the server is passed on.
                        callback.onFailure(clientException == null ? serviceException : clientException);
                    }
                }
            });
            // Without a task there is nothing to cancel, so a no-op handle is returned instead of
            // wrapping null.
            if (task == null) return Cancellable.DO_NOTHING;
            return new Cancellable() {
                @Override
                public void cancel() {
                    task.cancel();
                }
            };
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return Cancellable.DO_NOTHING;
        }
    }
}
