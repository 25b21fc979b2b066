/*
 * Declares the Retrofit calls used for bundles. Each returns a Call, so the caller decides whether
 * to run it at once or queue it.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.network;

import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5BundleHistory;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5BundleResult;

import java.io.File;

import retrofit2.Call;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The bundle hub: updates for the bundles the app holds, a bundle's earlier versions, and a zip.
 */
public interface Service {

    /** bundles: the app's bundles as JSON, name to {version, env}. */
    @GET("h5/bundles")
    Call<StdResponse<H5BundleResult>> getH5Bundle(@Query("bundles") String bundles, @Query("env") String env);

    /**
     * Lists one bundle's earlier versions for an env, wrapped in Items.
     */
    @GET("h5/history")
    Call<StdResponse<H5BundleHistory.Items>> getH5BundleHistory(@Query("env") String env, @Query("name") String name);

    @Streaming
    @GET
    Call<File> download(@Url String url);
}
