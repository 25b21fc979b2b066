package com.lanvitor.watchdog.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanvitor.watchdog.service.helper.Plugin;

/**
 * The suppression covers commit() calls on shared preferences; none appear in this class yet.
 */
@SuppressLint("ApplySharedPref")
public class PluginCenter extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder whose only job is handing back this service instance to an
        // in-process caller.
        return new HttpLoggingBinder();
    }

    /**
     * Empty; calling it, or either registerPlugin overload, currently has no effect.
     */
    public static void init(Application application) {

    }

    public static void registerPlugin(Plugin plugin) {

    }

    public static void registerPlugin(Plugin plugin, String... tags) {

    }

    public class HttpLoggingBinder extends Binder {
        public PluginCenter getService() {
            return PluginCenter.this;
        }
    }
}
