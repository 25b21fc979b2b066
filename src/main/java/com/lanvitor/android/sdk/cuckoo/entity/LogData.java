/*
 * Holds one logcat line as IData, with its text readable through getMsg.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

import com.lanvitor.android.sdk.hototogisu.interfaces.IData;

/**
 * 系统日志（logcat）的一行
 */
public class LogData implements IData {

    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
