/*
 * Opens the auto-reply screen through route "hermesAutoReply" from a blank caller activity and
 * plays the whole cycle through. Switching on with no reply written asks for one. The reply editor
 * saves to the server, and its result, handed back to the screen, switches the reply on. A tap
 * switches it off, and destroying the screen answers the route's callback. Each step waits on the
 * server's records or the views before going on, because the requests complete later than the taps
 * that start them. Answers go into a CopyOnWriteArrayList so the callback can add while the test
 * reads.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ChatHandler;

/** S-AutoReply and EditReply through route hermesAutoReply, against the chat server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyActivityTest {

    private final ChatHandler server = ChatHandler.get();
    /**
     * Exists only to start the route and receive its callback; JUnit makes a new test instance per
     * test, so each test gets its own caller.
     */
    private final ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();

    @After
    public void close() {
        caller.destroy();
        logOut();
    }

    @Test
    public void theReplyIsWrittenAndSwitchedOnOnTheServer() {
        String token = "ar-" + System.nanoTime();
        String me = server.addUser(token, "ar" + System.nanoTime() + "_b_uma", "Uma");
        logIn(token);
        List<Map<String, Object>> answers = new CopyOnWriteArrayList<>();
        IntellijCall.create("hermesAutoReply", "open").call(caller.get(), answers::add);
        // The route starts AutoReplyActivity from the caller, but Robolectric does not run it, so
        // the test takes the intent and builds the activity itself.
        Intent open = shadowOf(caller.get()).getNextStartedActivity();
        ActivityController<AutoReplyActivity> screen = Robolectric.buildActivity(AutoReplyActivity.class, open).setup();
        AutoReplyActivity autoReply = screen.get();
        SwitchButton toggle = autoReply.findViewById(R.id.switch_reply);
        // Waits until a request whose path contains support.getReply has reached the server, so
        // the switch state checked next follows the server's answer.
        await("the server's reply", () -> server.requests.stream().anyMatch(r -> r.getPath().contains("support.getReply")));
        // A new user starts with auto-reply off.
        await("the switch", () -> !toggle.isChecked());

        // on, with no reply written: the screen asks for one first and stays off
        toggle.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // While the dialog asks for a reply, the switch stays off.
        assertFalse(toggle.isChecked());
        // The dialog's right-hand button starts EditReplyActivity for a result.
        ask.findViewById(com.lanvitor.android.sdk.widget.R.id.tv_dialog_right).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(autoReply).getNextStartedActivityForResult();
        assertEquals(EditReplyActivity.class.getName(), edit.intent.getComponent().getClassName());

        ActivityController<EditReplyActivity> editor = Robolectric.buildActivity(EditReplyActivity.class, edit.intent).setup();
        ((EditText) editor.get().findViewById(R.id.et_content)).setText("在忙，稍后回复");
        // The counter counts characters: the reply has seven, comma included, out of 100, so it
        // reads "7/100".
        assertEquals("7/100", ((TextView) editor.get().findViewById(R.id.tv_content_length)).getText().toString());
        editor.get().findViewById(R.id.tv_save).performClick();
        await("the saved reply", () -> editor.get().isFinishing());
        // Saving has already written the reply onto the user's record on the server by the time
        // the editor finishes.
        assertEquals("在忙，稍后回复", server.user(me).optString("reply"));
        // Handing the editor's result back is what the screen reacts to next.
        shadowOf(autoReply).receiveResult(edit.intent, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        editor.destroy();

        // the reply came back asking to switch it on
        await("switched on", () -> server.user(me).optBoolean("autoReply") && toggle.isChecked());
        // The screen now shows the saved reply text.
        assertEquals("在忙，稍后回复", ((TextView) autoReply.findViewById(R.id.tv_reply_content)).getText().toString());

        // and off again with a tap
        toggle.performClick();
        await("switched off", () -> !server.user(me).optBoolean("autoReply"));
        // Runs whatever the switch-off posted to the main looper before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();

        // closing answers the route's caller
        screen.pause().stop().destroy();
        await("the answer", () -> !answers.isEmpty());
        // The answer carries the last state: switched off, with the written reply still kept.
        assertEquals(Boolean.FALSE, answers.get(0).get("isAutoReply"));
        assertEquals("在忙，稍后回复", answers.get(0).get("replyContent"));
    }
}
