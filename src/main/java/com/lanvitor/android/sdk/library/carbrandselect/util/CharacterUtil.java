/*
 * Gives the upper-case first letter of a string, so "audi" gives 'A'; null or empty input gives
 * '*'.
 */
package com.lanvitor.android.sdk.library.carbrandselect.util;

import android.text.TextUtils;

/**
 * Character工具类
 *
 */
public class CharacterUtil {

    /**
     * 返回大写字母
     *
     * @param str
     * @return
     */
    public static Character getUpperCharacter(String str) {
        if (TextUtils.isEmpty(str)) {
            return '*';
        }
        if (Character.isUpperCase(str.charAt(0))) {
            return str.charAt(0);
        } else {
            return Character.toUpperCase(str.charAt(0));
        }
    }

}
