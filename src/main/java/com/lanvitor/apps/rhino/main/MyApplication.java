package com.lanvitor.apps.rhino.main;

import android.app.Application;

import com.lanvitor.segment.Segment;

/**
 * The app's Application: the start of the program. Each part adds here the init that its code expects at start.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Segment.init(this);
    }
}
