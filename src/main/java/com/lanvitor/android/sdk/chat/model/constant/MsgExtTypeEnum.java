/*
 * Maps an extension type string to a constant, and each constant also holds its upper-case string.
 */
package com.lanvitor.android.sdk.chat.model.constant;

import android.text.TextUtils;

public enum MsgExtTypeEnum {
    Looker("LOOKER"),
    Self("SELF"),
    Reply("REPLY"),
    Normal("NORMAL"),
    Unknown("UNKNOWN");
    
    private final String value;

    public String getValue() {
        return this.value;
    }

    private MsgExtTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Null or empty text returns Normal. Otherwise the string's hashCode picks a branch and equals
     * confirms it, so a string with a colliding hash still ends at Unknown. Only exact,
     * case-sensitive LOOKER, SELF and REPLY get their own constant, so "looker" yields Unknown.
     */
    public static MsgExtTypeEnum getType(String typeStr) {
        if (TextUtils.isEmpty(typeStr)) {
            return Normal;
        }
        int typeIndex = -1;
        int hashCode = typeStr.hashCode();
        if (hashCode != -2043765876) {
            if (hashCode != 2541388) {
                if (hashCode == 77863626 && typeStr.equals("REPLY")) {
                    typeIndex = 2;
                }
            } else if (typeStr.equals("SELF")) {
                typeIndex = 1;
            }
        } else if (typeStr.equals("LOOKER")) {
            typeIndex = 0;
        }
        switch (typeIndex) {
            case 0:
                return Looker;
            case 1:
                return Self;
            case 2:
                return Reply;
            default:
                return Unknown;
        }
    }
}
