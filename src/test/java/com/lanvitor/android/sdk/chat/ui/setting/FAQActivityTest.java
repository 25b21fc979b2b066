/*
 * Drives the FAQ screen from login to deletion against the server object in ChatHandler. A fresh
 * user is logged in and FAQActivity is opened. For each question, the test builds the editor that
 * the screen asked for, fills it in, and hands the editor's result back to the screen by hand,
 * because Robolectric does not launch started activities itself. The fields screen and edit carry
 * that hand-off: editor() records the screen's request, and finish() answers that same request.
 * The window is laid out before list rows are counted, since the RecyclerView has no children
 * until it is measured.
 */
package com.lanvitor.android.sdk.chat.ui.setting;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.ChatHandler;

/** S-FAQ and EditFAQ (nothing outside the two opens them), against the chat server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    /**
     * Every user gets a token and name built from System.nanoTime(), so users made by other tests
     * on the same server never share a token or name.
     */
    private final ChatHandler server = ChatHandler.get();
    private ActivityController<FAQActivity> screen;
    /**
     * Holds the screen's last start-for-result request; finish() answers with edit.intent, so each
     * editor() call must come before its finish().
     */
    private ShadowActivity.IntentForResult edit;

    @After
    public void close() {
        screen.pause().stop().destroy();
        logOut();
    }

    private static void layOut(View root) {
        // Measures the whole window at exactly 1080 by 1920 pixels and lays it out; without this
        // pass the RecyclerView creates no rows, and getChildCount stays at 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Runs the editor that the FAQ screen started and hands its result back. */
    private ActivityController<EditFAQActivity> editor() {
        // Takes the next pending request off the shadow's list, so each click that starts the
        // editor needs exactly one editor() call or later calls pick up the wrong request.
        edit = shadowOf(screen.get()).getNextStartedActivityForResult();
        return Robolectric.buildActivity(EditFAQActivity.class, edit.intent).setup();
    }

    private void finish(ActivityController<EditFAQActivity> editor) {
        // The editor finishes only once its work is done, so this polls isFinishing instead of
        // checking it once.
        await("the editor's answer", () -> editor.get().isFinishing());
        // Gives the screen the editor's result code and data under the same request intent, as
        // onActivityResult would receive them.
        shadowOf(screen.get()).receiveResult(edit.intent, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        editor.pause().stop().destroy();
    }

    @Test
    public void fiveQuestionsAtMostAddedAndDeletedOnTheServer() {
        String token = "fq-" + System.nanoTime();
        String me = server.addUser(token, "fq" + System.nanoTime() + "_b_pia", "Pia");
        logIn(token);
        screen = Robolectric.buildActivity(FAQActivity.class).setup();
        View add = screen.get().findViewById(R.id.layout_add);
        RecyclerView list = screen.get().findViewById(R.id.rv_faq);
        // The add button is shown only after the FAQ has loaded, so its visibility marks the
        // screen as ready.
        await("the server's FAQ", () -> add.getVisibility() == View.VISIBLE);

        for (int i = 0; i < 5; i++) {
            add.performClick();
            ActivityController<EditFAQActivity> editor = editor();
            // a question is needed
            editor.get().findViewById(R.id.tv_option).performClick();
            // With both fields empty the save click must leave the editor open.
            assertFalse(editor.get().isFinishing());
            ((EditText) editor.get().findViewById(R.id.et_question)).setText("Q" + i);
            ((EditText) editor.get().findViewById(R.id.et_answer)).setText("A" + i);
            editor.get().findViewById(R.id.tv_option).performClick();
            finish(editor);
        }
        // One question is saved on the server per loop pass, 0 to 4.
        assertEquals(5, server.faqs(me).length());
        layOut(screen.get().getWindow().getDecorView());
        assertEquals(5, list.getChildCount());
        // Rows follow the order of adding, so index 4 holds Q4, the fifth one.
        assertEquals("Q4", ((TextView) list.getChildAt(4).findViewById(R.id.tv_question)).getText().toString());
        // five is the most: no more can be added
        assertEquals(View.GONE, add.getVisibility());

        list.getChildAt(2).findViewById(R.id.iv_edit).performClick();
        ActivityController<EditFAQActivity> editor = editor();
        // Row 2 opens the editor filled with Q2, the third question added.
        assertEquals("Q2", ((EditText) editor.get().findViewById(R.id.et_question)).getText().toString());
        editor.get().findViewById(R.id.layout_delete).performClick();
        // The delete asks for confirmation first; the dialog's right-hand button confirms.
        ShadowDialog.getLatestDialog().findViewById(com.lanvitor.android.sdk.widget.R.id.tv_dialog_right).performClick();
        finish(editor);
        assertEquals(4, server.faqs(me).length());
        layOut(screen.get().getWindow().getDecorView());
        assertEquals(4, list.getChildCount());
        // With four questions the add button shows again.
        assertEquals(View.VISIBLE, add.getVisibility());
    }
}
