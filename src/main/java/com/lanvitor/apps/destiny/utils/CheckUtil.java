/*
 * Checks a phone number only by length: after trimming, any 11-character string passes, digits or
 * not, and null input throws NullPointerException.
 */
package com.lanvitor.apps.destiny.utils;

import android.text.TextUtils;

/**
 * 基本资料监测工具类
 */
public class CheckUtil {
  /**
   * 是否为手机号码
   *
   * @param mobileNumbers 监测的号码
   * @return 是否为手机号码
   */
  public static boolean isMobileNum(String mobileNumbers) {
    mobileNumbers = mobileNumbers.trim();
    if (TextUtils.isEmpty(mobileNumbers)) {
      return false;
    }
    return mobileNumbers.length() == 11;
  }
}
