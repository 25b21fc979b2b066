package com.lanvitor.android.sdk.chat.listener;

import com.lanvitor.android.sdk.chat.model.CustomMessage;

/**
 * 自定义消息解析
 */
public interface CustomMessageTransformer {

    /**
     * @param zhiChoData 原文
     * @return CustomMessage
     */
    CustomMessage transformer(String zhiChoData);
}
