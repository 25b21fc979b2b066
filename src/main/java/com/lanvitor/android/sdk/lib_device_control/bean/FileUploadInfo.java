/*
 * Serializable upload request holding a file path and an isZip flag.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import java.io.Serializable;

public class FileUploadInfo implements Serializable {

    public String filePath;

    public boolean isZip;
}
