package com.lanvitor.android.sdk.lib_device_control.bean;

import java.io.Serializable;

/**
 * 文件操作信息
 */
public class FileOptionInfo implements Serializable {

    // 需要执行的 文件
    public String sourceFilePath;

    // 目标路径
    public String destFilePath;

    // 是否以超级用户权限执行
    public boolean isExecuteBySU;

    // 是否强制覆盖
    public boolean isForceExecute;
}
