/*
 * The calls a watchdog plugin answers: onCreate first, with a manager it can query for the page in
 * front, then clicks, data clearing and its name.
 */
package com.lanvitor.watchdog.service.helper;

import android.content.Context;
import android.view.View;

/**
 * A debug tool shown in the watchdog's floating menu.
 */
public interface Plugin {

    /**
     * Called once when the plugin is attached; the manager tells which page is in front.
     */
    void onCreate(Context context, PluginManager pluginManager);

    void onPluginClick(View view);

    void clearData();

    String getPluginName();
}
