/*
 * Singleton over the private SharedPreferences file USER, which it opens through MyApplication's
 * instance when the holder class is first used. It stores strings under given keys, plus a device
 * id and a UDID under fixed keys.
 */
package com.lanvitor.apps.rhino.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvitor.android.sdk.dataupload.collect.InformationCollector;
import com.lanvitor.apps.rhino.main.MyApplication;

/**
 * SharePreferences管理类
 *
 */

public class SpManager {

    public static final String TOKEN = "token";// token

    public static final String USER_INFO_JSON = "userInfoJson";// 存一个userInfoJson

    public static final String USER_ACCOUNT = "userAccount";

    private final SharedPreferences prefs;

    private SpManager() {
        // Java assertions are off by default on Android, so a null application surfaces as a
        // NullPointerException on the next line instead.
        assert (MyApplication.getInstance() != null);
        prefs = MyApplication.getInstance().getSharedPreferences("USER", Context.MODE_PRIVATE);
    }

    /**
     * 使用内部类实现单例模式
     * 按照需求而加载（懒加载）
     * 保证了 instance 变量加载到内存中并且只会加载一次
     * 此方式也保证了线程安全
     */
    static class SingletonHolder {
        private static SpManager INSTANCE = new SpManager();
    }

    public static SpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following getString sees it.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys read as an empty string rather than null.
        return prefs.getString(key, "");
    }

    public void putDeviceId(String deviceId) {
        setString("appsession_device_id", deviceId);
    }

    public String getDeviceId() {
        return getString("appsession_device_id");
    }

    public void putUDID(String udid) {
        setString("appsession_udid", udid);
    }

    public String getUDID() {
        // When no UDID is stored, the collector's device id is saved on this first read and then
        // read back, so later calls return the saved value.
        if (TextUtils.isEmpty(getString("appsession_udid"))) {
            putUDID(InformationCollector.getInstance().getDeviceId(MyApplication.getInstance()));
        }
        return getString("appsession_udid");
    }
}
