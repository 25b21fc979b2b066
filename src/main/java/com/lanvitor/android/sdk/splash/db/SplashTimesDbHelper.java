/*
 * SQLiteOpenHelper for splash.db that creates the single show-count table on first open. A version
 * change drops and recreates that table, so all stored counts are lost.
 */
package com.lanvitor.android.sdk.splash.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SplashTimesDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "splash.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * splashId is the primary key, so an insert with CONFLICT_REPLACE for an existing id
     * overwrites its count instead of adding a second row.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + SplashIdTable.TABLE_NAME + " (" +
                    SplashIdTable.SPLASH_ID + " TEXT PRIMARY KEY ," +
                    SplashIdTable.SHOW_TIMES + " LONG" + ")";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + SplashIdTable.TABLE_NAME;

    public SplashTimesDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Each upgrade runs the drop first and then onCreate; the order matters because CREATE TABLE
     * without IF NOT EXISTS fails while the old table still exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 升级策略简单，不保留旧数据，而是升级到新版本的时候删除旧表重新创建新表，SqliteOpenHelper会根据版本号自动判断是否需要升级。
        //TODO 以后升级了再考虑数据的保存
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }
}
