package com.lanvitor.android.sdk.channelfactory;

/**
 * 渠道标识接口
 */

public interface ChannelInterface {
}
