/*
 * Limits a numeric text field to a maximum value, showing a toast and rejecting the keystroke when
 * a typed digit would exceed it; all other input goes through DigitsKeyListener's normal
 * filtering.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Arrays;

public class MaxNumInputFilter extends DigitsKeyListener {
  private static final String[] mNums = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

  private double mMax;
  private Context mContext;

  public MaxNumInputFilter(double max, Context context) {
    mMax = max;
    mContext = context;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    String dVal = dest + source.toString();
    // Appends source to the end of the current text and only checks when source equals one of the
    // single-digit strings.
    if (Arrays.asList(mNums).contains(source) && Double.parseDouble(dVal) > mMax) {
      Toast.makeText(mContext, String.format("金额最大不能超过%s", doubleToString(mMax)), Toast.LENGTH_SHORT).show();
      // An empty result drops the typed character.
      return "";
    }
    return super.filter(source, start, end, dest, dstart, dend);
  }

  public String doubleToString(double src) {
    return DecimalFormat.getInstance().format(src).replaceAll(",", "");
  }
}
