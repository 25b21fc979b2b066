/*
 * Carries a clicked card's identity, title, type, protocol and trace id as plain public fields for
 * the host's click callback.
 */
package com.lanvitor.sysmsglib.entity;

/**
 * A clicked card, as the message list hands it to the host (SysMsgSdk.MsgSDKListener.onClickCard).
 */
public class CardClickEntity {
    public Long messageId;
    public String messageTitle;
    public String messageType;
    public String protocol;
    public String traceId;
}
