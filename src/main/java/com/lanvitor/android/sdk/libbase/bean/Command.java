/*
 * Command text with flags for running as root and for skipping its error; the constructors set
 * either the first two fields or all three, and unset flags default to false.
 */
package com.lanvitor.android.sdk.libbase.bean;

/**
 * 命令类
 */
public class Command {

    // 是否以 root 权限执行
    public boolean isExecuteBySU = false;

    // 内容
    public String commandContent;

    // 是否跳过本次错误
    public boolean isJumpError = false;

    public Command() {
    }

    public Command(boolean isExecuteBySU, String commandContent) {
        this.isExecuteBySU = isExecuteBySU;
        this.commandContent = commandContent;
    }

    public Command(boolean isExecuteBySU, String commandContent, boolean isJumpError) {
        this.isExecuteBySU = isExecuteBySU;
        this.commandContent = commandContent;
        this.isJumpError = isJumpError;
    }
}
