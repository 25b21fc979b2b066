/*
 * Sends each developer log entry straight to the commit manager under the "developLog" config, so
 * nothing is left to send when a batch commit is requested.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.content.Context;

import com.lanvitor.android.sdk.cuckoo.entity.UserLogEntity;
import com.lanvitor.android.sdk.hototogisu.collect.BasePlugin;
import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;

public class UserLogPlugin extends BasePlugin {

    public UserLogPlugin(Context context) {
        super(context);
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("developLog");
    }

    @Override
    public void notifyCommitData() {

    }

    /**
     * Synchronized so concurrent callers on one instance commit one entry at a time.
     */
    public synchronized void addUserLog(UserLogEntity userLogEntity) {
        commitManager.commitData(userLogEntity, pluginConfig);
    }
}
