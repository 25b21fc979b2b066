package com.lanvitor.watchdog.service.helper;

/**
 * What the watchdog tells its plugins about the app.
 */
public interface PluginManager {

    /**
     * The class name of the activity in front.
     */
    String getCurrentActivityName();
}
