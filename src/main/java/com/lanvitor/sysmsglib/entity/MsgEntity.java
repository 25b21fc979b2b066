/*
 * Holds one listed message as public fields. It is Serializable, so a Serializable CardEntity is
 * needed for the whole object to serialize.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;

/**
 * One message of a type's list (SysMsgService.msgList): its card, and whether the user clicked it.
 */
public class MsgEntity implements Serializable {
    /**
     * Boxed, so an id that is absent stays null rather than becoming 0.
     */
    public Long messageId;
    public String userId;
    public String traceId;
    public String timeDisplay;
    public boolean isClick;
    public CardEntity cardDef;
}
