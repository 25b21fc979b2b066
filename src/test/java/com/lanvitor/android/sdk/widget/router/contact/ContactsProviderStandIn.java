/*
 * Backs the contacts authority with an in-memory SQLite database. Inserts on the raw contacts URI
 * go to the raw table and all other inserts go to the data table. Every query, whatever its URI,
 * runs over one view that joins phone rows to the name row of the same raw contact. Delete, update
 * and getType change nothing and report nothing.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for the device's contacts provider (Robolectric has none): keeps raw contacts and their
 * data rows in SQLite and answers the phone query (contact id, display name = the name row's
 * display or given name, number, has_phone_number) that ContactUtils reads.
 */
public class ContactsProviderStandIn extends ContentProvider {

    /**
     * The LEFT JOIN keeps phone rows whose contact has no name row, in which case display_name is
     * null. An empty number gives has_phone_number 0. The two ? placeholders take the name
     * mimetype first, then the phone mimetype.
     */
    private static final String PHONES = "SELECT p.raw_contact_id AS contact_id, COALESCE(n.data1, n.data2) AS display_name,"
            + " p.data1 AS data1, CASE WHEN p.data1 <> '' THEN 1 ELSE 0 END AS has_phone_number"
            + " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = ? WHERE p.mimetype = ?";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database, so the rows live only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean raw = uri.equals(ContactsContract.RawContacts.CONTENT_URI);
        // For the raw table, account is passed as the null-column hack so that an insert with
        // empty values still adds a row. The returned URI ends with the new row id.
        return ContentUris.withAppendedId(uri, db.insert(raw ? "raw" : "data", raw ? "account" : null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String columns = projection == null ? "*" : String.join(",", projection);
        return db.rawQuery("SELECT " + columns + " FROM (" + PHONES + ")" + (selection == null ? "" : " WHERE " + selection),
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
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
