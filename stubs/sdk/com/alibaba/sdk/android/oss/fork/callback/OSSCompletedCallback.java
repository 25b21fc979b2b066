/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): the end of an upload.
 */
package com.alibaba.sdk.android.oss.fork.callback;

import com.alibaba.sdk.android.oss.fork.ClientException;
import com.alibaba.sdk.android.oss.fork.ServiceException;

public interface OSSCompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
