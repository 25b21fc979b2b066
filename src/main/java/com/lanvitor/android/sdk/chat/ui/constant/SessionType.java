/*
 * Maps each chat session kind to a lowercase string tag, and typeOf turns such a tag back into its
 * constant.
 */
package com.lanvitor.android.sdk.chat.ui.constant;

public enum SessionType {
    /**
     * 个人，买家和微店或消费顾问之间的会话
     */
    PERSONAL_TYPE("personal"),
    /**
     * 店铺，微店或消费顾问和租户咨询所用
     */
    SHOP_TYPE("shop"),
    /**
     * 客服客户沟通所用
     */
    GROUP("group"),
    ;

    private final String type;

    SessionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Scans the constants in declaration order with a case-sensitive match: typeOf("shop") gives
     * SHOP_TYPE, typeOf("Shop") gives null, and a null argument throws NullPointerException
     * because equals is called on it.
     */
    public static SessionType typeOf(String type) {
        for (SessionType sessionType : SessionType.values()) {
            if (type.equals(sessionType.getType())) {
                return sessionType;
            }
        }
        return null;
    }

}
