/*
 * Deserialises a JSON array of Contact objects and adds each one to the device contacts through
 * ContactUtils.addContact. The callback runs once per contact, not once per batch. Each call gets
 * a one-element JSON array string with name, phone and saved, where saved is "1" on success and
 * "0" on failure.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSave {
    public static void saveContacts(Context context,
                                    int requestCode, String data) {
        Gson gson = new Gson();
        List<Contact> contacts = gson.fromJson(data, new TypeToken<List<Contact>>() {
        }.getType());
        for (Contact contact : contacts) {
            String name = contact.getName();
            // Reads the phone field, set from the JSON's phone key, rather than phones.
            String phone = contact.getPhone();
            int resultCode = ContactUtils.addContact(context, name, phone);
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("data", "[   \n" +
                    "        {\n" +
                    "            \"name\":\"" + name + "\",\n" +
                    "            \"phone\":\"" + phone + "\",\n" +
                    "            \"saved\":\"" + resultCode + "\"\n" +
                    "        }\n" +
                    "    ]");
            Router.invokeCallback(requestCode, resultMap);
        }
    }
}
