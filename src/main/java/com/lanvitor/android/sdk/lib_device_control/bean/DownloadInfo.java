/*
 * Serializable progress record for a download task: id, passed value, done and error flags,
 * message, total and received lengths.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    public int taskId;

    /**
     * 传递的 值
     */
    public String value;

    public boolean isComplete = false;

    public boolean isError = false;

    public String errMsg;

    public long totalLength;

    public long offsetLength;
}
