/*
 * Opens a customer's profile through route "QiachatCustomerProfile" with a user id, room id and
 * shop code, then works with its editor. The first test saves a remark and a phone number. It
 * checks where the server keeps them, the remark on the support user's subscription to the room
 * and the phone on the customer's record, and that the profile shows both. The second test seeds a
 * nickname longer than the editor allows and checks that the editor keeps it but refuses more
 * text. Both tests show that the remark limit is 36 bytes, one per letter and three per Chinese
 * character.
 */
package com.lanvitor.android.sdk.chat.ui.user;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.chat.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ChatHandler;

/** S-CustomerProfile and its edit through route QiachatCustomerProfile, against the chat server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerProfileActivityTest {

    private final ChatHandler server = ChatHandler.get();
    /**
     * Only starts the route; field initialisation gives each test instance its own caller.
     */
    private final ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();

    @After
    public void close() {
        caller.destroy();
        logOut();
    }

    /**
     * Reads a TextView of the given activity as a plain String for comparison.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The chat's route opens the customer's profile, as the chat screen does. */
    private ActivityController<CustomerProfileActivity> openProfile(String customer, String room) {
        IntellijCall.create("QiachatCustomerProfile", "open").put("userId", customer).put("roomId", room).put("shopCode", "SC9")
                .call(caller.get());
        // The route only records the start on the caller, so the profile activity is built from
        // that intent here.
        return Robolectric.buildActivity(CustomerProfileActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup();
    }

    @Test
    public void theRemarkAndPhoneAreSavedToTheServerAndTheRoom() {
        String token = "cp-" + System.nanoTime();
        String mine = "cp" + System.nanoTime() + "_b_ona";
        String me = server.addUser(token, mine, "Ona");
        String customer = server.addUser("cp-ned-" + System.nanoTime(), "cp" + System.nanoTime() + "_c_ned", "Ned");
        // The room name ends with the shop code that openProfile passes to the route.
        String room = server.addRoom("s", "ned@" + mine + "_s_SC9", me, customer);
        logIn(token);

        ActivityController<CustomerProfileActivity> screen = openProfile(customer, room);
        CustomerProfileActivity profile = screen.get();
        await("the profile", () -> text(profile, R.id.tv_nickname).equals("Ned"));
        // Before any remark is set, the account line is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_account).getVisibility());

        profile.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        ActivityController<EditCustomerProfileActivity> editor = Robolectric.buildActivity(EditCustomerProfileActivity.class, edit).setup();
        EditText nickname = editor.get().findViewById(R.id.et_nickname);
        // the remark holds 36 bytes: 36 letters, 12 Chinese characters
        nickname.setText("abcdefghijabcdefghijabcdefghijabcdefghij");
        // Forty letters are cut to 36, at one byte each.
        assertEquals(36, nickname.getText().length());
        nickname.setText("一二三四五六七八九十一二三四五");
        // Fifteen Chinese characters are cut to twelve: 12 × 3 = 36 bytes.
        assertEquals("一二三四五六七八九十一二", nickname.getText().toString());

        nickname.setText("老客户小宁");
        ((EditText) editor.get().findViewById(R.id.et_phone)).setText("13800000000");
        editor.get().findViewById(R.id.tv_save).performClick();
        await("the saved remark", () -> editor.get().isFinishing());
        // The remark is saved on the support user's subscription to the room, not on the customer.
        assertEquals("老客户小宁", server.subscription(room, me).optString("markName"));
        // The phone is saved on the customer's own user record.
        assertEquals("13800000000", server.user(customer).optString("phone"));
        editor.pause().stop().destroy();

        // the profile shows what was saved
        await("the new remark", () -> text(profile, R.id.tv_nickname).equals("老客户小宁"));
        assertEquals("13800000000", text(profile, R.id.tv_phone));
        // Once the remark shows as the name, the account line appears with the customer's own
        // nickname after the label.
        assertEquals("账号：Ned", text(profile, R.id.tv_account));
        screen.pause().stop().destroy();
    }

    @Test
    public void typingIntoARemarkOverTheLimitKeepsIt() throws Exception {
        String token = "cp-" + System.nanoTime();
        String mine = "cp" + System.nanoTime() + "_b_ona";
        String me = server.addUser(token, mine, "Ona");
        String customer = server.addUser("cp-ned-" + System.nanoTime(), "cp" + System.nanoTime() + "_c_ned", "Ned");
        String longName = "一二三四五六七八九十一二三"; // 39 bytes, over the 36 the editor takes
        server.user(customer).put("nickname", longName); // a remark kept on the server
        String room = server.addRoom("s", "ned@" + mine + "_s_SC9", me, customer);
        logIn(token);

        ActivityController<CustomerProfileActivity> screen = openProfile(customer, room);
        CustomerProfileActivity profile = screen.get();
        // The profile shows the 39-byte nickname in full; only the editor limits length.
        await("the profile", () -> text(profile, R.id.tv_nickname).equals(longName));
        profile.findViewById(R.id.tv_edit).performClick();
        ActivityController<EditCustomerProfileActivity> editor = Robolectric.buildActivity(EditCustomerProfileActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        EditText nickname = editor.get().findViewById(R.id.et_nickname);
        // The editor opens with the whole 39-byte text, without cutting it to 36.
        assertEquals(longName, nickname.getText().toString());
        // a character typed at the end is refused; the remark stays as it was
        nickname.append("四");
        // A character typed at the end is dropped rather than trimming the existing text, so the
        // remark stays exactly as it was.
        assertEquals(longName, nickname.getText().toString());
        editor.pause().stop().destroy();
        screen.pause().stop().destroy();
    }
}
