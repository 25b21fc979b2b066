/*
 * icon and name are fixed at construction; only count changes, starting at 0 until setCount is
 * called.
 */
package com.lanvitor.apps.rhino.main;

/**
 * One tab of the main screen: its icon, its name and the count its badge shows.
 */
public class MainTabInfo {

    private final int icon;
    private final String name;
    /**
     * The badge count, with no range check; negative values are stored as given.
     */
    private int count;

    public MainTabInfo(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
