package com.lanvitor.android.sdk.sysmsgprovider;

/**
 * 配置项
 */
class SysMessageConfig {
    /**
     * 消息中心 是否可以删除会话
     */
    public static boolean canDeleted;
}
