/*
 * A Robolectric shadow of retrofit2.Platform that gives Retrofit a callback executor backed by the
 * main looper.
 */
package com.lanvitor.android.sdk.dingpushlibrary;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit as on a device, where its callbacks run on the main thread: Retrofit picks that platform
 * only on Dalvik. For test classes that load Retrofit instrumented
 * ({@code @Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class)}).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    /**
     * Each callback is posted to a main-looper Handler, so it runs only when the test idles the
     * main looper.
     */
    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
