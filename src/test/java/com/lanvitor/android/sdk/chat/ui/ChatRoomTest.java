package com.lanvitor.android.sdk.chat.ui;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;
import com.lanvitor.android.sdk.widget.Shots;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.ChatHandler;

/**
 * S-P2PActivity through its routes: QiaChatGroup (the customer-service group of the Mine tab) and hermes
 * (p2pChat), against the chat server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private final ChatHandler server = ChatHandler.get();
    /** The screen the routes are called from (the Mine tab's activity, for QiaChatGroup). */
    private final ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
    private ActivityController<P2PActivity> screen;

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        caller.destroy();
        logOut();
    }

    private static String name(String role) {
        return "cr" + System.nanoTime() + role;
    }

    /** The chat screen that the route started, as its intent starts it. */
    private P2PActivity opened() {
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(P2PActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(P2PActivity.class, intent).setup();
        return screen.get();
    }

    private static List<String> shown(P2PActivity activity) {
        RecyclerView list = activity.findViewById(R.id.messageListView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.nim_message_item_text_body);
            if (body != null) {
                texts.add(body.getText().toString());
            }
        }
        return texts;
    }

    private static void layOut(P2PActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aGroupRoomShowsItsHistorySendsAndReceives() throws Exception {
        String token = "cr-" + System.nanoTime();
        String me = server.addUser(token, name("_b_kai"), "Kai");
        String lea = server.addUser("cr-lea-" + System.nanoTime(), name("_c_lea"), "Lea");
        String room = server.addRoom("g", "service-" + System.nanoTime(), me, lea);
        server.send(lea, room, "first");
        server.send(lea, room, "second");
        logIn(token);

        IntellijCall.create("QiaChatGroup", "open").put("roomId", room).put("title", "客服群").call(caller.get());
        P2PActivity activity = opened();
        await("the history", () -> {
            layOut(activity);
            return shown(activity).equals(java.util.Arrays.asList("first", "second"));
        });
        assertEquals("客服群", ((TextView) activity.findViewById(R.id.toolbar)).getText().toString());

        // blank text is not sent: the send button gives way to the more button
        EditText input = activity.findViewById(R.id.editTextMessage);
        View send = activity.findViewById(R.id.buttonSendMessage);
        input.setText("   ");
        assertEquals(View.INVISIBLE, send.getVisibility());
        input.setText("hello Lea");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        assertEquals("", input.getText().toString());
        await("the sent message on the server", () -> lastOnServer(room).optString("msg").equals("hello Lea"));
        assertEquals(me, lastOnServer(room).getJSONObject("u").getString("_id"));

        // the other user writes while the room is open
        server.send(lea, room, "third");
        await("the received message", () -> {
            layOut(activity);
            return shown(activity).equals(java.util.Arrays.asList("first", "second", "hello Lea", "third"));
        });
        Shots.save(activity.getWindow().getDecorView(), "chat-room");
    }

    private JSONObject lastOnServer(String room) {
        List<JSONObject> messages = server.messages(room);
        return messages.isEmpty() ? new JSONObject() : messages.get(messages.size() - 1);
    }
}
