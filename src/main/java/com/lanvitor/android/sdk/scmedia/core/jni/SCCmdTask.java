/*
 * Wraps one native command as a task on the shared SCCmdTaskEngine. Start builds the arguments and
 * queues the task, and the native side reports back through error, progress and completion.
 */
package com.lanvitor.android.sdk.scmedia.core.jni;

import com.lanvitor.android.sdk.scmedia.core.util.SCCmdTaskEngine;

/**
 * 命令任务：回调结束或出错后执行任务引擎中的下一个任务
 */
public abstract class SCCmdTask implements ISCCmdTask {
    private String[] mCommand;

    /**
     * Volatile, so a flag written by cancel on one thread is seen by progress on another.
     */
    private volatile boolean isCancelled;

    /**
     * The command's arguments, one an element, as the native core takes them.
     */
    protected abstract String[] generateCommand();

    protected abstract void onError(int errorCode);

    protected abstract void onProgress(int time);

    protected abstract void onCompletion();

    protected abstract void onCancel();

    public void error(int errorCode) {
        onError(errorCode);
        SCCmdTaskEngine.getTaskEngine().next();
    }

    public boolean progress(int time) {
        onProgress(time);
        // Returns true once cancel has run since the last start, which lets the progress caller
        // learn of a cancel.
        return isCancelled;
    }

    public void completion() {
        onCompletion();
        SCCmdTaskEngine.getTaskEngine().next();
    }

    public String[] getCommand() {
        return mCommand;
    }

    @Override
    public void cancel() {
        onCancel();
        SCCmdTaskEngine.getTaskEngine().remove(this);
        // Set after removal from the engine, so a progress call made during onCancel still returns
        // false.
        isCancelled = true;
    }

    @Override
    public void start() {
        // The flag is reset so a cancelled task can run again. A null command leaves the task
        // unqueued, and no callback fires.
        isCancelled = false;
        mCommand = generateCommand();
        if (mCommand != null) {
            SCCmdTaskEngine.getTaskEngine().run(this);
        }
    }

    /**
     * Like start, but the task goes to the engine's runFirst instead of run.
     */
    public void startFirst() {
        isCancelled = false;
        mCommand = generateCommand();
        if (mCommand != null) {
            SCCmdTaskEngine.getTaskEngine().runFirst(this);
        }
    }
}
