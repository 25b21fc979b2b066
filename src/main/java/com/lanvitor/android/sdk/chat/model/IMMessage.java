package com.lanvitor.android.sdk.chat.model;

import com.lanvitor.android.sdk.chat.model.constant.AttachStatusEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum;
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Serializable, so implementations must keep every field serializable, including the attachment
 * and custom message.
 */
public interface IMMessage extends Serializable {

    public String getUuid();

    public String getSenderId();

    public String getContent();

    public String getShopCode();

    public String getFromNick();

    public MsgTypeEnum getMsgType();

    public MsgAttachment getAttachment();

    public long getTime();

    public SessionTypeEnum getSessionType();

    public String getSessionId();

    public MsgDirectionEnum getDirect();

    public MsgStatusEnum getStatus();

    public void setStatus(MsgStatusEnum status);

    public AttachStatusEnum getAttachStatus();

    boolean isRemoteRead();

    void setContent(String content);

    void setUnread(boolean unread);

    /**
     * Compares this message with another as the implementation defines, which need not be
     * equals().
     */
    boolean isTheSame(com.lanvitor.android.sdk.chat.model.IMMessage message);

    MsgExtTypeEnum getExtensionType();

    String getMsgExtension();

    String getAvatar();

    /**
     * Acknowledged and unacknowledged counts for a team message, meaningful when needMsgAck() is
     * true.
     */
    int getTeamMsgAckCount();

    int getTeamMsgUnAckCount();

    boolean needMsgAck();

    CustomMessage getCustomMessage();
}
