package com.lanvitor.fengche.lib.base.util;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.Toast;

import com.lanvitor.android.sdk.fcprompt.toast.FCToast;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits typed numbers to a maximum value and a fixed number of decimal places, and shows a toast
 * when the value would go past the maximum.
 */
public class MaxNumDecimalInputFilter extends DigitsKeyListener {

  /** 最大值 */
  private double mMaxValue;
  /** 小数点长度 */
  private int mPointLength;

  private Context mContext;

  private Pattern p = Pattern.compile("[0-9]*");

  private String mToastMsg;

  private NumberFormat mNf;

  private boolean mIsShowToast = true;

  public MaxNumDecimalInputFilter(Context context, double maxValue, int pointLength) {
    mContext = context;
    mMaxValue = maxValue;
    mPointLength = pointLength;
    mNf = NumberFormat.getInstance();
    mNf.setGroupingUsed(false);
  }

  public MaxNumDecimalInputFilter(Context context, double maxValue, int pointLength, String toastMsg) {
    mContext = context;
    mMaxValue = maxValue;
    mPointLength = pointLength;
    mToastMsg = toastMsg;
    mNf = NumberFormat.getInstance();
    mNf.setGroupingUsed(false);
  }

  // 无论传入何值，都会关闭超出最大值时的 Toast 提示
  public MaxNumDecimalInputFilter(Context context, double maxValue, int pointLength, boolean isShowToast) {
    mContext = context;
    mMaxValue = maxValue;
    mPointLength = pointLength;
    mIsShowToast = false;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

    String dValue = dest.toString();
    System.out.println(dValue);
    if ("".equals(source.toString())) {
      return null;
    }

    Matcher m = p.matcher(source);
    if (dValue.contains(".")) {
      if (!m.matches()) {
        return dest.subSequence(dstart, dend);
      }
    } else {
      // Before any dot has been entered, a single "." is the only non-digit source that is checked
      // further; other input returns null and is accepted unchanged.
      if (!m.matches() && !source.equals(".")) {
        return null;
      }
    }
    if (TextUtils.equals(".", dValue + source.toString())) {
      // A leading dot typed into an empty field becomes "0.".
      return "0.";
    }
    if (!source.toString().equals("") && !source.toString().startsWith(".")) {
      // The check puts source in place of the replaced range dstart..dend, so a replacement or an
      // insertion in the middle of the text is tested against the number it makes.
      if (Double.parseDouble(dValue.substring(0, dstart) + source.toString() + dValue.substring(dend)) > mMaxValue) {
        if (mIsShowToast) {
          if (TextUtils.isEmpty(mToastMsg)) {
            FCToast.toast(mContext, "输入的最大金额不能大于" + mNf.format(mMaxValue), Toast.LENGTH_SHORT, 0);
          } else {
            FCToast.toast(mContext, mToastMsg, Toast.LENGTH_SHORT, 0);
          }
        }
        return dest.subSequence(dstart, dend);
      }
    }
    if (dValue.contains(".")) {
      int dotIndex = dValue.indexOf(".");
      // Counts the characters after the dot up to the edit start, and refuses further input once
      // mPointLength decimals are present there; a replaced range does not count.
      if ((dstart - dotIndex) > mPointLength) {
        return dest.subSequence(dstart, dend);
      }
    }

    // Accepts the new input in place of the replaced range.
    return null;
  }
}
