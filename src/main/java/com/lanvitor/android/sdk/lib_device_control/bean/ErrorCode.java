package com.lanvitor.android.sdk.lib_device_control.bean;

import com.lanvitor.android.sdk.libbase.bean.BaseErrorCode;

/**
 * 错误码
 */
public class ErrorCode extends BaseErrorCode {

    // 无权限
    public static final int INVALID_PERMISSION = -5;

    // 方法执行错误
    public static final int METHOD_EXECUTE_ERROR = -6;

    // 远程的 adb 已打开
    public static final int REMOTE_ADB_HAS_OPENED = -10000;
    // 远程的 adb 配置异常
    public static final int REMOTE_ADB_CONFIG_ERROR = -10001;
    // 远程的 adb 打开异常
    public static final int REMOTE_ADB_OPEN_ERROR = -10002;

    // 生成二维码错误
    public static final int QR_CODE_GENERATE_ERROR = -10010;

    // 文件上传错误
    public static final int UPLOAD_FILE_ERROR = -10020;
    // 下载文件错误
    public static final int DOWNLOAD_FILE_ERROR = -10021;

    // 安装服务异常
    public static final int INSTALL_SERVICE_EXECUTE_ERROR = -10040;

    // 截屏失败
    public static final int SCREEN_CAPTURE_ERROR = -10030;
}
