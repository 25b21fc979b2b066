/*
 * Tracks which plugins still owe data in one commit round and calls the CommitListener once the
 * round can end. beginSyncCommit adds a plugin id, notifyConsumeEvent removes it, and setHasReady
 * marks that no more ids are expected; finishing needs both an empty set and the ready flag. A
 * five-second timer posted at construction calls cancel, which finishes anyway after logging the
 * ids still pending.
 */
package com.lanvitor.android.sdk.hototogisu.utils;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.hototogisu.interfaces.CommitListener;

import java.util.HashSet;
import java.util.Set;

public class SyncCommitHelper {

    private CommitListener commitListener;
    /**
     * new Handler() binds to the constructing thread's Looper, so the helper must be built on a
     * thread that has one.
     */
    private Handler handler = new Handler();
    private volatile boolean isCancel = false;
    private volatile boolean hasReady = false;
    private Set<String> pluginIds = new HashSet<>();

    public SyncCommitHelper() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (String s : pluginIds) {
                    CommonUtils.log("插件：" + s + "收集超时");
                }
                SyncCommitHelper.this.cancel();
            }
        }, 5000);// 5秒超时
    }

    public synchronized void notifyConsumeEvent(String pluginId) {
        if (isCancel) return;
        pluginIds.remove(pluginId);
        if (pluginIds.size() == 0 && isHasReady()) {
            notifyFinish();
        }
    }

    public boolean isHasReady() {
        return hasReady;
    }

    public void setHasReady() {
        hasReady = true;
        if (pluginIds.size() == 0 && isHasReady()) {
            notifyFinish();
        }
    }

    /**
     * reset runs only after the listener returns normally, dropping the listener and timer so any
     * later trigger finds no listener and does nothing.
     */
    private synchronized void notifyFinish() {
        if (commitListener != null) {
            try {
                commitListener.onFinished();
                reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void beginSyncCommit(@NonNull String pluginId) {
        pluginIds.add(pluginId);
    }

    public void setCommitListener(CommitListener commitListener) {
        this.commitListener = commitListener;
    }

    /**
     * Finishes before setting isCancel, so notifyConsumeEvent calls after this are ignored.
     */
    public synchronized void cancel() {
        notifyFinish();
        isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        commitListener = null;
    }
}
