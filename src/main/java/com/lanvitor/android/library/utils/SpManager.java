/*
 * Process-wide singleton that stores the shake configuration as Gson JSON, plus an update-time
 * string, in a private SharedPreferences file. The instance is created eagerly when the class
 * loads, so ShakeCenter.getCurrentApplication must already return an application by the first use
 * of SpManager.
 */
package com.lanvitor.android.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.library.ShakeCenter;
import com.lanvitor.android.library.shake.ConfigBean;

public final class SpManager {
    private final SharedPreferences preferences;
    private final static SpManager instance = new SpManager();
    private final Gson gson = new Gson();

    public static SpManager getInstance() {
        return instance;
    }

    private SpManager() {
        this.preferences = ShakeCenter.getCurrentApplication().getSharedPreferences("SCCShakeCenter", Context.MODE_PRIVATE);
    }

    public void setShakeCenterConfig(ConfigBean config) {
        String json = gson.toJson(config);
        // apply writes to disk in the background, but a following getShakeCenterConfig already
        // sees the new value in memory.
        preferences.edit().putString("shake_center_config", json).apply();
    }

    public ConfigBean getShakeCenterConfig() {
        ConfigBean bean = null;
        String json = preferences.getString("shake_center_config", "");
        // Returns null when nothing has been stored yet.
        if (!TextUtils.isEmpty(json)) {
            bean = gson.fromJson(json, ConfigBean.class);
        }
        return bean;
    }

    public void setUpdateTime(String time) {
        preferences.edit().putString("updateTime", time).apply();
    }

    public String getUpdateTime() {
        // Yields "0" when no update time has ever been stored.
        return preferences.getString("updateTime", "0");
    }
}
