/*
 * Process-wide store for SDK flags, ids, crash and ANR records, and counters in the
 * SharedPreferences file named "Cuckoo". The single instance is built when the class loads, and
 * building it calls Cuckoo.getApplication() at once, so the application must be available before
 * anything touches SpManager. Plain values sit under fixed keys, while crash and ANR static info
 * are saved as Gson JSON strings. Six setters use apply, which writes to disk in the background;
 * the picture and count setters use commit, which writes before returning.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.entity.StaticInfoBean;

/**
 * SharedPreferences 管理类
 */
public final class SpManager {
    private static final SpManager INSTANCE = new SpManager();

    public static SpManager getInstance() {
        return INSTANCE;
    }

    private SpManager() {
    }
    private static final String SP_NAME = "Cuckoo";
    private static final String KEY_SHAKE_ENABLE = "shakeEnable";
    private static final String KEY_CAPTURE_ENABLE = "captureEnable";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_STATIC_INFO = "crash_static_info";
    private static final String KEY_ANR_INFO = "anr_static_info";
    private static final String KEY_REGISTRATION_ID = "REGISTRATION_ID";
    private static final String KEY_CRASH_PICTURE = "crash_picture";
    private static final String KEY_ANR_PICTURE = "anr_picture";
    private static final String KEY_APP_LAUNCHER_COUNT = "app_launcher_count";
    private static final String KEY_APP_CRASH_COUNT = "app_crash_count";

    private final Gson gson = new Gson();
    /**
     * Runs while INSTANCE is constructed during class initialization; if getApplication() returns
     * null, that initialization throws and the class stays unusable for the rest of the process.
     */
    private final SharedPreferences sharedPreferences = Cuckoo.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

    public void setShakeEnable(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_SHAKE_ENABLE, value).apply();
    }

    public boolean getShakeEnable() {
        // Shake and capture read as enabled until they are explicitly set to false.
        return sharedPreferences.getBoolean(KEY_SHAKE_ENABLE, true);
    }

    public void setCaptureEnable(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_CAPTURE_ENABLE, value).apply();
    }

    public boolean getCaptureEnable() {
        return sharedPreferences.getBoolean(KEY_CAPTURE_ENABLE, true);
    }

    public void setDeviceId(String value) {
        sharedPreferences.edit().putString(KEY_DEVICE_ID, value).apply();
    }

    public String getDeviceId() {
        // Returns an empty string, not null, when no id has been stored.
        return sharedPreferences.getString(KEY_DEVICE_ID, "");
    }

    public void setSessionId(String value) {
        sharedPreferences.edit().putString(KEY_SESSION_ID, value).apply();
    }

    public String getSessionId() {
        return sharedPreferences.getString(KEY_SESSION_ID, "");
    }

    public void setCrashStaticInfo(StaticInfoBean value) {
        // Null is saved as an empty string, which the getter reads back as null, so passing null
        // clears the record.
        String temp = "";
        if (value != null) {
            temp = gson.toJson(value);
        }
        sharedPreferences.edit().putString(KEY_STATIC_INFO, temp).apply();
    }

    public StaticInfoBean getCrashStaticInfo() {
        String temp = sharedPreferences.getString(KEY_STATIC_INFO, "");
        if (TextUtils.isEmpty(temp)) {
            return null;
        }
        // Gson rebuilds the bean from the saved JSON; a malformed string makes fromJson throw
        // instead of returning null.
        return gson.fromJson(temp, StaticInfoBean.class);
    }

    public void setAnrStaticInfo(StaticInfoBean value) {
        String temp = "";
        if (value != null) {
            temp = gson.toJson(value);
        }
        sharedPreferences.edit().putString(KEY_ANR_INFO, temp).apply();
    }

    public StaticInfoBean getAnrStaticInfo() {
        // Same empty-means-null rule as the crash record, under its own key.
        String temp = sharedPreferences.getString(KEY_ANR_INFO, "");
        if (TextUtils.isEmpty(temp)) {
            return null;
        }
        return gson.fromJson(temp, StaticInfoBean.class);
    }

    @SuppressLint("ApplySharedPref")
    public void setCrashPicture(String value) {
        // commit writes synchronously, so the value is on disk before this method returns, even if
        // the process ends right after.
        sharedPreferences.edit().putString(KEY_CRASH_PICTURE, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void setAnrPicture(String value) {
        sharedPreferences.edit().putString(KEY_ANR_PICTURE, value).commit();
    }

    public String getAnrPicture() {
        return sharedPreferences.getString(KEY_ANR_PICTURE, "");
    }

    public String getCrashPicture() {
        return sharedPreferences.getString(KEY_CRASH_PICTURE, "");
    }

    public int getAppLauncherCount() {
        // Returns 0 until a count has been saved.
        return sharedPreferences.getInt(KEY_APP_LAUNCHER_COUNT, 0);
    }

    @SuppressLint("ApplySharedPref")
    public void setAppLauncherCount(int appLauncherCount) {
        // Uses the same synchronous commit as the picture setters.
        sharedPreferences.edit().putInt(KEY_APP_LAUNCHER_COUNT, appLauncherCount).commit();
    }

    public int getAppCrashCount() {
        return sharedPreferences.getInt(KEY_APP_CRASH_COUNT, 0);
    }

    @SuppressLint("ApplySharedPref")
    public void setAppCrashCount(int appCrashCount) {
        sharedPreferences.edit().putInt(KEY_APP_CRASH_COUNT, appCrashCount).commit();
    }
}
