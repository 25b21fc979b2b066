/*
 * Runs the log writer's file operations off the calling thread for the package's plugin and
 * archive flows. One shared instance holds the current ILogWriter, which starts as the
 * LogWriterHelper one. Each method queues a task on a ThreadPoolUtil pool, and the task reads the
 * writer only when it runs, so a writer set through setLogWriter also applies to tasks that have
 * not started yet. When a SyncCommitHelper is passed, the task reports its plugin code to it after
 * the writer call returns.
 */
package com.lanvitor.android.sdk.hototogisu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;
import com.lanvitor.android.sdk.hototogisu.interfaces.ArchiveListener;
import com.lanvitor.android.sdk.hototogisu.interfaces.ILogWriter;
import com.lanvitor.android.sdk.hototogisu.utils.LogWriterHelper;
import com.lanvitor.android.sdk.hototogisu.utils.SyncCommitHelper;
import com.lanvitor.android.sdk.hototogisu.utils.ThreadPoolUtil;

public final class CommitManager extends CommitManagerImpl {

    private static final CommitManager INSTANCE = new CommitManager();

    private ILogWriter logWriter;

    private CommitManager() {
        this.logWriter = LogWriterHelper.getInstance();
    }

    /**
     * Replaces the writer for all later archive work and for the data-commit methods inherited
     * from CommitManagerImpl.
     */
    public void setLogWriter(@NonNull ILogWriter logWriter) {
        this.logWriter = logWriter;
    }

    static CommitManager getInstance() {
        return INSTANCE;
    }

    void moveLogToPath(@NonNull final String pluginCode, @Nullable final SyncCommitHelper syncCommitHelper,
                       final String destPath) {
        // The move runs on the IO pool, and the helper hears of this code only after moveLog has
        // returned.
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                getLogWriter().moveLog(pluginCode, destPath);
                if (syncCommitHelper != null) {
                    syncCommitHelper.notifyConsumeEvent(pluginCode);
                }
            }
        });
    }

    void markArchived(@NonNull final PluginConfig pluginConfig, @Nullable final SyncCommitHelper syncCommitHelper) {
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                getLogWriter().markIsArchived(pluginConfig);
                if (syncCommitHelper != null) {
                    syncCommitHelper.notifyConsumeEvent(pluginConfig.getPluginCode());
                }
            }
        });
    }

    void zipArchivedLog(@Nullable final ArchiveListener archiveListener) {
        // Zipping runs on the OTHER pool rather than IO. The listener gets whatever path
        // zipArchived returns, on that pool thread, not on the main thread.
        ThreadPoolUtil.OTHER.execute(new Runnable() {
            @Override
            public void run() {
                String zipPath = getLogWriter().zipArchived();
                if (archiveListener != null) {
                    archiveListener.archiveFinished(zipPath);
                }
            }
        });
    }

    @Override
    public ILogWriter getLogWriter() {
        return logWriter;
    }
}
