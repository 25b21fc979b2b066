/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): bytes sent so far of the whole body.
 */
package com.alibaba.sdk.android.oss.fork.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
