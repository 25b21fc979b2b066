/*
 * Serializable file name and remote path, plus a silent flag off by default.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import java.io.Serializable;

public class FileInfo implements Serializable {

    public String fileName;

    public String remotePath;

    public boolean isSilent = false;
}
