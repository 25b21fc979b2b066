/*
 * Supplies the single collect plugin for events, identified by code "10010". MobStat.init
 * registers it with UploadManager, and MobStat.hasInit looks it up by this code.
 */
package com.lanvitor.android.sdk.mobstat.lib.plugin;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;
import com.lanvitor.android.sdk.mobstat.lib.entry.EventEntry;

public final class EventPlugin {

    private EventPlugin() {}

    private static final String CODE_EVENT = "10010";

    private static final CollectPlugin<EventEntry> PLUGIN = new CollectPlugin<EventEntry>() {

        @Override
        public String pluginCode() {
            return CODE_EVENT;
        }

        @Override
        public void onTriggered(Application application, CollectBehavior<EventEntry> behavior) {

        }
    };

    public static CollectPlugin<EventEntry> get() {
        return PLUGIN;
    }
}
