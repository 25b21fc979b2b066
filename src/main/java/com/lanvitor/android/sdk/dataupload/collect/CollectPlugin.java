package com.lanvitor.android.sdk.dataupload.collect;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;

/**
 * A kind of data for the upload manager: its records (of the type T that the plugin names) are
 * stored and uploaded under its code.
 */
public interface CollectPlugin<T extends DataPacket> {

    /** The code that the plugin's records are uploaded under; unique among registered plugins. */
    String pluginCode();

    /** Lets a plugin that collects on its own start collecting; the plugins that are handed their records do nothing. */
    void onTriggered(Application application, CollectBehavior<T> behavior);
}
