package com.lanvitor.android.sdk.channelmanagelibrary;

/**
 * 用来标记需要被统一管理的接口
 */
public interface ChannelManageInterface { }
