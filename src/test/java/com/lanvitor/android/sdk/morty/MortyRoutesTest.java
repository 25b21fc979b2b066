package com.lanvitor.android.sdk.morty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.android.sdk.widget.router.contact.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * R-su_clipboard, R-su_contact, R-su_datePicker, R-su_loading, R-su_memory, R-su_storage, R-su_alert
 * and R-su_toast, driven by the protocols a web page sends; each answers in the standard result
 * format (code, success, message, data).
 */
@RunWith(RobolectricTestRunner.class)
public class MortyRoutesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, Object>> results = new ArrayList<>();

    /** Runs the protocol and returns its answer (null when none came). */
    private Map<String, Object> route(String protocol) {
        // The count before the call tells a new answer apart from answers left by earlier calls.
        int before = results.size();
        Router.parse(protocol).call(activity, results::add);
        // Runs what the route posted to the main thread, so an answer or dialog exists before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        return results.size() > before ? results.get(results.size() - 1) : null;
    }

    private static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static Object data(Map<String, Object> result, String key) {
        // Reads a key from the answer's "data" map; the contact answers carry a list there instead
        // and are read directly.
        return ((Map<?, ?>) result.get("data")).get(key);
    }

    @Test
    public void clipboardKeepsWhatIsSaved() {
        // Saving answers code 200 with data.result true; a get afterwards answers the saved text
        // as content.
        Map<String, Object> saved = route("morty://save/su_clipboard?content=LSVNV2182E2100001");
        assertEquals(200, saved.get("code"));
        assertEquals(true, data(saved, "result"));
        assertEquals("LSVNV2182E2100001", data(route("morty://get/su_clipboard"), "content"));

        // An empty content is refused with 2102 and success false.
        Map<String, Object> empty = route("morty://save/su_clipboard?content=");
        assertEquals(2102, empty.get("code"));
        assertEquals(false, empty.get("success"));
    }

    @Test
    public void anEmptyClipboardAnswersThatItHasNoContent() {
        // Nothing has been saved in this test, so get answers 2106.
        assertEquals(2106, route("morty://get/su_clipboard").get("code"));
    }

    @Test
    public void contactIsSavedAndReadBack() throws Exception {
        // The contacts provider is registered and both contact permissions granted before the save
        // and the read.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // contacts is a URL-encoded JSON array with one entry per contact.
        Map<String, Object> saved = route("morty://save/su_contact?contacts=" + encode("[{\"name\":\"李四\",\"phone\":\"13900000000\"}]"));
        assertEquals(200, saved.get("code"));
        // The save answers a list with one entry per contact, each with a "saved" count.
        assertEquals(1, ((Map<?, ?>) ((List<?>) saved.get("data")).get(0)).get("saved"));

        Map<String, Object> read = route("morty://get/su_contact");
        Map<?, ?> contact = (Map<?, ?>) ((List<?>) read.get("data")).get(0);
        assertEquals("李四", contact.get("name"));
        // The phone number comes back under "phones".
        assertEquals("13900000000", contact.get("phones"));

        // A missing contacts parameter and a value that is not JSON both answer 2102.
        assertEquals(2102, route("morty://save/su_contact").get("code"));
        assertEquals(2102, route("morty://save/su_contact?contacts=" + encode("李四 13900000000")).get("code"));
        // With read permission denied, get answers 2101.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Router.parse("morty://get/su_contact").call(activity.getApplication(), results::add);
        assertEquals(2101, results.get(results.size() - 1).get("code"));
    }

    @Test
    public void pickedDateComesBackAndADateOutOfRangeIsRefused() {
        // The value lies between minDate and maxDate, so confirming answers it unchanged.
        route("morty://open/su_datePicker?format=yyyy-MM-dd&title=" + "%E4%BA%A4%E8%BD%A6%E6%97%A5%E6%9C%9F"
                + "&value=2020-05-10&minDate=2020-01-01&maxDate=2020-12-31&rightText=%E5%AE%8C%E6%88%90");
        Dialog picker = ShadowDialog.getLatestDialog();
        Shots.save(picker.getWindow().getDecorView(), "route_su_datePicker");
        // The right-hand button confirms the shown date.
        picker.findViewById(R.id.tv_picker_right).performClick();
        Map<String, Object> picked = results.get(results.size() - 1);
        assertEquals(200, picked.get("code"));
        assertEquals("2020-05-10", data(picked, "date"));

        // 2021-03-01 is after maxDate, so confirming answers 2103 with the range message instead
        // of the date.
        route("morty://open/su_datePicker?format=yyyy-MM-dd&value=2021-03-01&minDate=2020-01-01&maxDate=2020-12-31");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_right).performClick();
        Map<String, Object> refused = results.get(results.size() - 1);
        assertEquals(2103, refused.get("code"));
        assertEquals("请输入指定范围内的日期", refused.get("message"));
    }

    @Test
    public void loadingIsShownAndHidden() {
        route("morty://show/su_loading?text=" + "%E4%B8%8A%E4%BC%A0%E4%B8%AD");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("上传中", ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());
        // Hiding dismisses the same dialog that show opened.
        route("morty://hide/su_loading");
        assertFalse(loading.isShowing());
    }

    @Test
    public void memoryPutGetDelete() {
        // put answers the stored value back; after delete, get finds nothing and answers 2106.
        assertEquals("红色", data(route("morty://put/su_memory?key=color&value=%E7%BA%A2%E8%89%B2"), "value"));
        assertEquals("红色", data(route("morty://get/su_memory?key=color"), "value"));
        Map<String, Object> deleted = route("morty://delete/su_memory?key=color");
        assertEquals(200, deleted.get("code"));
        assertEquals(2106, route("morty://get/su_memory?key=color").get("code"));
        // A put without a key answers 2102.
        assertEquals(2102, route("morty://put/su_memory?value=x").get("code"));
    }

    @Test
    public void storagePutGetDelete() {
        // The value is URL-encoded JSON; get answers it as the same plain string, not parsed.
        assertEquals(200, route("morty://put/su_storage?key=userInfo&value=" + "%7B%22nick%22%3A%22bob%22%7D").get("code"));
        assertEquals("{\"nick\":\"bob\"}", data(route("morty://get/su_storage?key=userInfo"), "value"));
        assertEquals(200, route("morty://delete/su_storage?key=userInfo").get("code"));
        assertEquals(2106, route("morty://get/su_storage?key=userInfo").get("code"));
        // A put without a value answers 2102.
        assertEquals(2102, route("morty://put/su_storage?key=userInfo").get("code"));
    }

    @Test
    public void alertAnswersTheTappedButton() throws Exception {
        // The alert answers nothing until a button is tapped, so route returns null. The repeated
        // buttonArr[] parameter gives two buttons.
        assertNull(route("morty://show/su_alert?title=" + encode("删除图片") + "&text=" + encode("删除后不可恢复")
                + "&buttonArr[]=" + encode("取消") + "&buttonArr[]=" + encode("删除")));
        Dialog alert = ShadowDialog.getLatestDialog();
        Shots.save(alert.getWindow().getDecorView(), "route_su_alert");
        assertEquals("删除后不可恢复", ((TextView) alert.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The right-hand button is the second one, so the answer's index is "1", as a string.
        alert.findViewById(R.id.tv_dialog_right).performClick();
        Map<String, Object> tapped = results.get(0);
        assertEquals(200, tapped.get("code"));
        assertEquals("1", data(tapped, "index"));
    }

    @Test
    public void toastShowsItsTextAndNeedsOne() throws Exception {
        Map<String, Object> shown = route("morty://show/su_toast?icon=success&text=" + encode("保存成功"));
        assertEquals(200, shown.get("code"));
        // The toast uses its own view; the text is read from tv_toast_text in it.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("保存成功", text.getText().toString());

        // An icon without text is refused with 2102.
        assertEquals(2102, route("morty://show/su_toast?icon=success").get("code"));
    }
}
