/*
 * Message states keyed by int codes, draft -1 through recording 5; statusOfValue returns the
 * matching constant and maps any unknown code, such as 9, to sending.
 */
package com.lanvitor.android.sdk.chat.model.constant;

public enum MsgStatusEnum {
    draft(-1),
    sending(0),
    success(1),
    fail(2),
    read(3),
    unread(4),
    recording(5);

    private int value;

    public final int getValue() {
        return this.value;
    }

    private MsgStatusEnum(int value) {
        this.value = value;
    }

    public static MsgStatusEnum statusOfValue(int value) {
        for (MsgStatusEnum status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return sending;
    }
}
