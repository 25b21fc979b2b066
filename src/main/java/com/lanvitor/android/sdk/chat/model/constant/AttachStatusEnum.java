/*
 * Attachment transfer states with int codes; statusOfValue scans all constants for the matching
 * code and returns def for any unknown code, such as 9.
 */
package com.lanvitor.android.sdk.chat.model.constant;

public enum AttachStatusEnum {
    def(0),
    transferring(1),
    transferred(2),
    fail(3);

    private int value;

    public final int getValue() {
        return this.value;
    }

    private AttachStatusEnum(int value) {
        this.value = value;
    }

    public static AttachStatusEnum statusOfValue(int value) {
        for (AttachStatusEnum status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return def;
    }
}
