/*
 * Persists the capture-all flag in the private SharedPreferences file named setting, under the key
 * capture_all. Reads return false when nothing has been stored, and writes use apply, which
 * updates memory at once and writes to disk asynchronously.
 */
package com.lanvitor.networkplugin.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSpf {

  private static String PREFS_NAME = "setting";
  private static String KEY_CAPTURE_ALL = "capture_all";
  private SharedPreferences prefs;

  public SettingSpf(Context context) {
    prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  public boolean isCaptureAll() {
    return prefs.getBoolean(KEY_CAPTURE_ALL, false);
  }

  public void setCaptureAll(boolean captureAll) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putBoolean(KEY_CAPTURE_ALL, captureAll);
    editor.apply();
  }
}
