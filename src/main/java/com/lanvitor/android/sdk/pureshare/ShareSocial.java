/*
 * Static entry point for the share module: it initializes the share engine and optionally Fresco,
 * holds a lazily created host provider, and forwards bury events and default image ids to their
 * owners.
 */
package com.lanvitor.android.sdk.pureshare;

import android.content.Context;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.open.tool.RetrofitFactory;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.shareaction.ShareEngine;

import java.util.HashSet;
import java.util.Set;

public class ShareSocial {

    private static RetrofitFactory.HostProvider sHostProvider;

    /**
     * Creates a default provider on first use unless setHostProvider supplied one; setting null
     * makes the next call create a fresh default.
     */
    public static RetrofitFactory.HostProvider getHostProvider() {
        if (sHostProvider == null) {
            sHostProvider = new RetrofitFactory.HostProvider();
        }
        return sHostProvider;
    }

    public static void setHostProvider(RetrofitFactory.HostProvider provider) {
        sHostProvider = provider;
    }

    public static void initShareSocial() {
        initShareSocial(false);
    }

    /**
     * ShareEngine is initialized first in both paths; Fresco is set up only on request, with
     * downsampling and a request-logging listener, and FLog is turned to verbose.
     */
    public static void initShareSocial(boolean includeFresco) {
        ShareEngine.initShareEngine();
        if (includeFresco) {
            Context context = getContext();
            Set<RequestListener> requestListeners = new HashSet<>();
            requestListeners.add(new RequestLoggingListener());
            Fresco.initialize(
                    context,
                    ImagePipelineConfig.newBuilder(context)
                            .setDownsampleEnabled(true)
                            .setRequestListeners(requestListeners)
                            .build());
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        }
    }


    public static void onBury(String source) {
        // Sends the source with a null second argument to BuryManager.
        BuryManager.bury(source, null);
    }

    public static Context getContext() {
        return Sdk.getHostInfo().getApplication();
    }

    /**
     * Stores the ids statically in ShareConstructorParam, where getImageUrl uses them for every
     * instance.
     */
    public static void initDefaultResId (int resIdHasPreview,int resIdNoPreview) {
        ShareConstructorParam.initDefaultResId(resIdHasPreview, resIdNoPreview);
    }

}
