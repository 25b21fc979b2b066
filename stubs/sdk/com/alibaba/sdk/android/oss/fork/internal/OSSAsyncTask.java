/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): a running upload.
 */
package com.alibaba.sdk.android.oss.fork.internal;

import java.util.concurrent.Future;

import okhttp3.Call;

public class OSSAsyncTask<T> {

    private final Future<?> future;
    private volatile Call call;
    private volatile boolean canceled;

    public OSSAsyncTask(Future<?> future) {
        this.future = future;
    }

    /** The HTTP call now running, so that cancel can stop it. */
    public void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        future.cancel(true);
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }
}
