/*
 * Session kinds with int codes; typeOfValue returns the constant whose code matches, so 10002
 * gives ChatRoom, and any unknown code, such as 5, gives P2P.
 */
package com.lanvitor.android.sdk.chat.model.constant;

public enum SessionTypeEnum {
    None(-1),
    P2P(0),
    GROUP(1),
    System(10001),
    ChatRoom(10002);

    private int value;

    public final int getValue() {
        return this.value;
    }

    private SessionTypeEnum(int value) {
        this.value = value;
    }

    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return P2P;
    }
}
