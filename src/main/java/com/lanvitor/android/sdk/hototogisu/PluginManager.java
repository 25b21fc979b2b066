/*
 * Keeps registered plugins in a map keyed by plugin code and drives the archive flows. Both
 * archive methods follow the same order. First they ask the plugins to commit pending data, then
 * create a SyncCommitHelper whose listener does the final step. Next they call beginSyncCommit for
 * each code before queuing its CommitManager task, and call setHasReady once all codes are
 * registered. The map is a plain HashMap with no locking, and HototogisuSdk reaches notifyArchive
 * through the main-thread Handler.
 */
package com.lanvitor.android.sdk.hototogisu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;
import com.lanvitor.android.sdk.hototogisu.interfaces.ArchiveListener;
import com.lanvitor.android.sdk.hototogisu.interfaces.CommitListener;
import com.lanvitor.android.sdk.hototogisu.interfaces.IPlugin;
import com.lanvitor.android.sdk.hototogisu.interfaces.IPluginManager;
import com.lanvitor.android.sdk.hototogisu.utils.CommonUtils;
import com.lanvitor.android.sdk.hototogisu.utils.SyncCommitHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PluginManager implements IPluginManager {

    private static PluginManager INSTANCE = new PluginManager();
    private HashMap<String, IPlugin> pluginMaps;

    private PluginManager() {
        pluginMaps = new HashMap<>();
    }

    void notifyArchive(@Nullable final ArchiveListener archiveListener) {
        Set<Map.Entry<String, IPlugin>> set = pluginMaps.entrySet();
        // A plugin whose commit throws is logged and skipped, so the others are still notified and
        // archiving still goes ahead.
        for (Map.Entry<String, IPlugin> entry : set) {
            IPlugin plugin = entry.getValue();
            CommonUtils.log("PluginManager: " + "通知提交数据,code 为" + plugin.getPluginConfig().getPluginCode());
            try {
                plugin.notifyCommitData();
            } catch (Exception e) {
                CommonUtils.log("PluginManager: " + "通知失败,code 为" + plugin.getPluginConfig().getPluginCode() +
                        " exception:"
                        + e
                        .getMessage());
            }
        }
        // Each call builds a fresh helper, and its listener zips the archived logs.
        SyncCommitHelper syncCommitHelper = new SyncCommitHelper();
        syncCommitHelper.setCommitListener(new CommitListener() {
            @Override
            public void onFinished() {
                CommitManager.getInstance().zipArchivedLog(archiveListener);
            }
        });
        // Each code is registered before its markArchived task is queued, so that task's
        // notifyConsumeEvent always follows the matching beginSyncCommit, even if the IO pool runs
        // the task at once.
        for (Map.Entry<String, IPlugin> entry : set) {
            PluginConfig pluginConfig = entry.getValue().getPluginConfig();
            syncCommitHelper.beginSyncCommit(pluginConfig.getPluginCode());
            CommitManager.getInstance().markArchived(pluginConfig, syncCommitHelper);
        }
        syncCommitHelper.setHasReady();
        CommonUtils.log("通知归档完毕");
    }

    void notifyPluginArchive(@Nullable final ArchiveListener archiveListener, String pluginCode,
                             @NonNull final String destPath) {
        // An unregistered code gives null here, and the notify call below then throws and is
        // logged.
        final IPlugin plugin = pluginMaps.get(pluginCode);
        try {
            plugin.notifyCommitData();
        } catch (Exception e) {
            CommonUtils.log("PluginManager: " + "通知失败,code 为" + pluginCode + " exception:"
                    + e.getMessage());
        }
        final SyncCommitHelper syncCommitHelper = new SyncCommitHelper();
        // The listener receives destPath as given, not a path returned by the writer.
        syncCommitHelper.setCommitListener(new CommitListener() {
            @Override
            public void onFinished() {
                if (archiveListener != null) {
                    archiveListener.archiveFinished(destPath);
                }
            }
        });
        syncCommitHelper.beginSyncCommit(pluginCode);
        CommitManager.getInstance().moveLogToPath(pluginCode, syncCommitHelper, destPath);
        syncCommitHelper.setHasReady();
    }

    @Override
    public void registerPlugin(@NonNull IPlugin plugin) {
        // init runs before the config check, so a plugin with a null config has already received
        // the commit manager when the exception is thrown, but it is not stored. A second plugin
        // with the same code replaces the first one in the map.
        plugin.init(CommitManager.getInstance());
        PluginConfig pluginConfig = plugin.getPluginConfig();
        if (pluginConfig == null) {
            throw new UnsupportedOperationException("the plugin config is null ");
        }
        pluginMaps.put(pluginConfig.getPluginCode(), plugin);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    @Override
    public <T extends IPlugin> T getPluginByCode(String pluginCode) {
        // The cast is unchecked: asking for the wrong subtype fails with ClassCastException at the
        // caller's assignment, not here, and an unknown code returns null.
        return (T) pluginMaps.get(pluginCode);
    }

    static PluginManager getInstance() {
        return INSTANCE;
    }
}
