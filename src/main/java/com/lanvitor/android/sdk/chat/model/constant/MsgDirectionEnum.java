/*
 * Message direction with int codes, Out 0 and In 1; directionOfValue returns the matching constant
 * and treats any other code, such as 5, as Out.
 */
package com.lanvitor.android.sdk.chat.model.constant;

public enum MsgDirectionEnum {
    Out(0),
    In(1);

    private int value;

    public final int getValue() {
        return this.value;
    }

    private MsgDirectionEnum(int value) {
        this.value = value;
    }

    public static MsgDirectionEnum directionOfValue(int value) {
        for (MsgDirectionEnum direction : values()) {
            if (direction.getValue() == value) {
                return direction;
            }
        }
        return Out;
    }
}
