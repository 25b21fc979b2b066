/*
 * Reads from and writes to the Android contacts provider. listAllContact queries the phone-number
 * table, where a contact with several numbers appears once per number. It merges those rows by
 * contact id into single Contact objects and returns them sorted by section. addContact creates a
 * raw contact and attaches a name row and a mobile-number row to it.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ContactUtils {
    /**
     * Only the contact id, display name and number columns are fetched; the column indexes below
     * are looked up by these names.
     */
    static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };

    public static List<Contact> listAllContact(Context context) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, "HAS_PHONE_NUMBER = 1", null, null);
        // A null cursor becomes a SecurityException, which ContactData reports as contacts being
        // inaccessible.
        if (cursor == null) {
            throw new SecurityException();
        }
        Map<String, Contact> contacts = new ArrayMap<>(cursor.getCount());
        if (cursor.getCount() > 0) {
            int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext()) {
                String id = cursor.getString(contactIdIndex);
                String name = cursor.getString(nameIndex);
                String number = cursor.getString(numberIndex);
                // Grouping example: rows (7, "Ann", "111") and (7, "Ann", "222") give one Contact
                // with phones "111,222". The name on later rows is ignored.
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contacts.put(id, new Contact(id, name, number));
                } else {
                    contact.setPhones(contact.getPhones() + "," + number);
                }
            }
        }
        // Closed before the result is built, since the Contact objects already hold their own
        // strings.
        cursor.close();

        List<Contact> contactList = new ArrayList<>(contacts.values());
        Collections.sort(contactList);
        return contactList;
    }

    public static int addContact(Context context, String name, String number) {
        try {
            ContentValues values = new ContentValues();

            // An empty insert creates the raw contact. The id parsed from the returned URI links
            // the name and phone rows that follow.
            Uri rawcontactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawcontactUri);
            // Cleared between inserts so columns from one data row do not carry over into the
            // next.
            values.clear();

            // 设置联系人名字
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            // 内容
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            values.clear();


            //设置联系人电话
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            // 第一个参数为电话号码，后面为手机类型 这里是手机
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            // Returns 1 once all three inserts finish; any exception during them returns 0 instead
            // of propagating.
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }
}
