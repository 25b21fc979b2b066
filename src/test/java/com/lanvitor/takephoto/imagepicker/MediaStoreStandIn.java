/*
 * Answers content-resolver calls for the media store authority from one in-memory SQLite table
 * whose columns follow the media store's file columns. Inserts add rows and return their URI.
 * Queries on the external images URI see only image rows, and any other URI sees every row. The
 * remaining operations change nothing.
 */
package com.lanvitor.takephoto.imagepicker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the device's media store (Robolectric has none): one SQLite table of files with
 * their media type; the images URI sees the pictures, the files URI all of them.
 */
public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) opens an in-memory database, so every provider instance
        // starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " date_added INTEGER, date_modified INTEGER, media_type INTEGER, mime_type TEXT, duration INTEGER, longitude TEXT, latitude TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 on failure, and that value is appended to the
        // caller's URI.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
        // media_type filter. For example, "a OR b" becomes "media_type = <image> AND (a OR b)".
        // Other URIs pass the selection through unchanged.
        String where = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                ? "media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + (selection == null ? "" : " AND (" + selection + ")")
                : selection;
        return db.query("files", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
