/*
 * Runnable wrapper that hands run() to the supplied Executor callback, doing nothing when none was
 * given; it also keeps the command list passed in.
 */
package com.lanvitor.android.sdk.libbase.bean;

import java.util.List;

/**
 * 命令执行的 Task
 */
public class CommandExecuteTask implements Runnable {

    public interface Executor{
        void execute();
    }

    private List<Command> mCommands;

    private Executor mExecutor;

    public CommandExecuteTask(List<Command> commands, Executor executor){
        mCommands = commands;
        mExecutor = executor;
    }

    @Override
    public void run() {
        if(null != mExecutor){
            mExecutor.execute();
        }
    }
}
