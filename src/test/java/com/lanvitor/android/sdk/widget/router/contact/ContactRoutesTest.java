/*
 * Runs the saveContacts and getContacts routes against ContactsProviderStandIn, registered under
 * the contacts authority with read and write permissions granted. Saving sends a URL-encoded JSON
 * array in the data parameter. Reading answers one map whose data value is itself JSON, which
 * readContacts turns into a list of string maps with name, phones and section. setUp registers a
 * new provider before each test.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * R-saveContacts and R-getContacts: contacts saved and read back through the contacts provider,
 * driven by the protocols the morty contact router sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactRoutesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registered before any route call, so the contacts URIs resolve to
        // ContactsProviderStandIn.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private List<Map<String, Object>> route(String protocol) {
        List<Map<String, Object>> results = new ArrayList<>();
        Router.parse(protocol).call(app, results::add);
        return results;
    }

    private List<Map<String, Object>> save(String json) throws Exception {
        return route("morty://open/saveContacts?data=" + URLEncoder.encode(json, "UTF-8"));
    }

    private List<Map<String, String>> readContacts() {
        List<Map<String, Object>> results = route("morty://open/getContacts");
        assertEquals(1, results.size());
        // The data value is a JSON string, so it is parsed with a TypeToken to keep the generic
        // list-of-maps type.
        return new Gson().fromJson((String) results.get(0).get("data"), new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    @Test
    public void savedContactIsReadBackFromTheProvider() throws Exception {
        List<Map<String, Object>> saved = save("[{\"name\":\"曾三\",\"phone\":\"13800000000\"}]");
        assertEquals(1, saved.size());
        // The save answer is a JSON array with one entry per input contact, and saved holds the
        // string 1 for a stored contact.
        Map<?, ?> row = new Gson().fromJson((String) saved.get(0).get("data"), Map[].class)[0];
        assertEquals("1", row.get("saved"));

        List<Map<String, String>> contacts = readContacts();
        assertEquals(1, contacts.size());
        assertEquals("曾三", contacts.get(0).get("name"));
        assertEquals("13800000000", contacts.get(0).get("phones"));
        // The section for this name is the single letter Z.
        assertEquals("Z", contacts.get(0).get("section"));
    }

    @Test
    public void contactsWithEmptyFields() throws Exception {
        save("[{\"name\":\"\",\"phone\":\"10086\"},{\"name\":\"无号码\",\"phone\":\"\"}]");
        List<Map<String, String>> contacts = readContacts();
        // no number: not listed; no name: the number stands in and it files under '#'
        assertEquals(1, contacts.size());
        assertEquals("10086", contacts.get(0).get("name"));
        assertEquals("#", contacts.get(0).get("section"));
    }

    @Test
    public void readingWithoutPermissionAnswersAnError() {
        // Only the read permission is denied, which makes getContacts answer an error containing
        // 500 and no data.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        List<Map<String, Object>> results = route("morty://open/getContacts");
        assertNull(results.get(0).get("data"));
        assertTrue(((String) results.get(0).get("error")).contains("500"));
    }
}
