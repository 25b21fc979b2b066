/*
 * Every method forwards to android.util.Log only when UtilSDK.isDEBUG() returns true, so with
 * debug off nothing is logged. The one-argument forms use the "Destiny" tag.
 */
package com.lanvitor.apps.destiny.utils;

import android.util.Log;

public class LogUtil {
  public static final String LOG_TAG = "Destiny";

  public static void d(String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.d(LOG_TAG, msg);
    }
  }

  public static void d(String tag, String msg) {
    if (UtilSDK.isDEBUG()) {
      // Prepending "" turns a null msg into the text "null"; the forms without it pass msg to Log
      // unchanged.
      Log.d(tag, "" + msg);
    }
  }

  public static void e(String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.e(LOG_TAG, "" + msg);
    }
  }

  public static void e(String tag, String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.e(tag, "" + msg);
    }
  }

  public static void i(String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.i(LOG_TAG, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.i(tag, msg);
    }
  }

  public static void v(String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.v(LOG_TAG, msg);
    }
  }

  public static void v(String tag, String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.v(tag, "" + msg);
    }
  }

  public static void w(String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.w(LOG_TAG, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (UtilSDK.isDEBUG()) {
      Log.w(tag, "" + msg);
    }
  }
}
