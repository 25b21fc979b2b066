/*
 * Records one crash or ANR as IData for the crash and ANR plugin logs. Only type can be read back;
 * the other fields are set once and stored as they are.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

import com.lanvitor.android.sdk.hototogisu.interfaces.IData;

/**
 * 崩溃或 ANR 的一条记录，写入 crash / ANR 插件的日志
 */
public class ExceptionBean implements IData {

    private String details;
    private String cause;
    private String type;
    private String threadId;
    private String threadName;
    /**
     * The crash time is a plain long, stored exactly as given.
     */
    private long crashTime;

    public void setDetails(String details) {
        this.details = details;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setCrashTime(long crashTime) {
        this.crashTime = crashTime;
    }
}
