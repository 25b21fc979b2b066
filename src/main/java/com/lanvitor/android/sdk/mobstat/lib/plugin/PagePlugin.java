/*
 * Supplies the single collect plugin for page entries, code "10008", which MobStat.init registers
 * with UploadManager next to the event plugin.
 */
package com.lanvitor.android.sdk.mobstat.lib.plugin;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageEntry;

public class PagePlugin {

    private PagePlugin(){}

    private static final String CODE_PAGE = "10008";

    private static final CollectPlugin<PageEntry> PLUGIN = new CollectPlugin<PageEntry>() {

        @Override
        public String pluginCode() {
            return CODE_PAGE;
        }

        @Override
        public void onTriggered(Application application, CollectBehavior<PageEntry> behavior) {

        }
    };

    public static CollectPlugin<PageEntry> get(){
        return PLUGIN;
    }

}
