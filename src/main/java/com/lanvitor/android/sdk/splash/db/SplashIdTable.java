/*
 * Names the SQLite table and its two columns that hold per-splash show counts.
 */
package com.lanvitor.android.sdk.splash.db;

public class SplashIdTable {
    public static final String TABLE_NAME = "IdTable";
    public static final String SPLASH_ID = "splashId";
    public static final String SHOW_TIMES = "showTimes";
}
