/*
 * String tags passed to the IM UI client's traceLog to label user actions in chat;
 * ChatCustomerPluginFactory, for one, logs IM_USER_ICON when the customer-profile toolbar icon is
 * tapped.
 */
package com.lanvitor.android.sdk.chat.ui.constant;

public class IMLogConstants {
    public final static String IM_ROOM = "IM_ROOM";
    public final static String IM_USER_CALL = "IM_USER_CALL";
    public final static String IM_PROMPT_CALL = "IM_PROMPT_CALL";
    public final static String IM_USER_ICON = "IM_USER_ICON";
    public final static String IM_SEND_PIC = "IM_SEND_PIC";
    //发送表情包
    public final static String IM_SEND_EXPRESSION = "IM_SEND_EXPRESSION";
    //点击拍照发送照片
    public final static String IM_TAKE_PHOTO = "IM_TAKE_PHOTO";
    //联系人资料编辑
    public final static String IM_EDIT_USER_INFORMATION = "IM_EDIT_USER_INFORMATION";
    //长按弹窗 复制
    public final static String IM_COPY_PHONE = "IM_COPY_PHONE";
}
