package com.lanvitor.android.sdk.splash.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanvitor.android.sdk.splash.util.Logger;

/**
 * Process-wide holder of the show-count store; all reads and writes go through one
 * SQLiteOpenHelper.
 */
public class DbHelper {

    private final SplashTimesDbHelper splashTimesDbHelper;
    private static DbHelper instance;

    private DbHelper(Context context) {
        splashTimesDbHelper = new SplashTimesDbHelper(context);
    }

    /**
     * Not synchronized, so two threads calling this at the same time can build two instances; the
     * first context passed is kept for the life of the process.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }


    /**
     * 查询数据库展示的次数
     */
    public long queryShowTimes(String splashId) {
        // Null or empty id counts as never shown, without touching the database.
        if (TextUtils.isEmpty(splashId)) {
            return 0L;
        }
        long amount = 0;
        try {

            // A writable handle is opened even for a read, so a read can create the database file
            // on first use.
            SQLiteDatabase db = splashTimesDbHelper.getWritableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    SplashIdTable.SPLASH_ID,
                    SplashIdTable.SHOW_TIMES
            };

            // How you want the results sorted in the resulting Cursor
            String sortOrder =
                    SplashIdTable.SPLASH_ID + " DESC";
            //spalshid
            String selection = SplashIdTable.SPLASH_ID + " = ?";
            String[] selectionArgs = {splashId};

            Cursor cursor = db.query(
                    SplashIdTable.TABLE_NAME,  // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    selectionArgs,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    sortOrder                 // The sort order
            );
            // The id is the primary key, so at most one row matches; no row leaves the count at 0.
            if (cursor.moveToNext()) {
                amount = cursor.getLong(cursor.getColumnIndex(SplashIdTable.SHOW_TIMES));
            }
            cursor.close();
        } catch (Exception e) {
            Logger.d("sqlite is error :" + e.getMessage());
        }

        return amount;
    }

    /**
     * 给自己想要的id累加添加 次数
     */
    public boolean addShowTimes(String splashId, long plusTimes) {
        // Null or empty id is rejected with false and nothing is written.
        if (TextUtils.isEmpty(splashId)) {
            return false;
        }
        try {
            // Read-then-write is not in a transaction, so concurrent calls for the same id can
            // lose an increment.
            long currentShowTimes = queryShowTimes(splashId);
            // Example: 3 stored plus 1 gives 4; a negative plusTimes lowers the count.
            long newShowTimes = currentShowTimes + plusTimes;

            SQLiteDatabase db = splashTimesDbHelper.getWritableDatabase();
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            // Replace on the primary key turns the insert into an upsert: one row per id, holding
            // the new total.
            values.put(SplashIdTable.SPLASH_ID, splashId);
            values.put(SplashIdTable.SHOW_TIMES, newShowTimes);
            // Insert the new row, returning the primary key value of the new row
            db.insertWithOnConflict(SplashIdTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            values.clear();
            return true;
        } catch (Exception e) {
            Logger.d("sqlite is error :" + e.getMessage());
        }
        // Reached only when an exception was caught.
        return false;
    }
}
