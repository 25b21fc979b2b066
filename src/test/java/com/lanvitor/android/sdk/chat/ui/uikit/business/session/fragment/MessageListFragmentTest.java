/*
 * Covers the room list of the message tab and the chat search. twoCustomers makes one support user
 * and two customers, each with a one-to-one room of type "s". It signs the support user into both
 * the push centre and chat, then has the customers send four messages. It waits until the local
 * room database counts all four as unread. The list test hosts MessageListFragment in a plain
 * FragmentActivity and reads each row as a "name last-message (unread)" string, then opens one
 * room and hides another. The search test types names into SearchChatActivity. Every activity
 * built goes into screens, so close() destroys them all before logging out.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.io;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;
import com.lanvitor.android.sdk.chat.ui.user.SearchChatActivity;
import com.lanvitor.android.sdk.widget.Shots;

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
 * The room list of the message tab (the app's IMFragment adds MessageListFragment to its view; here an activity
 * does), and the chat search, against the chat server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    private final ChatHandler server = ChatHandler.get();
    /**
     * Every activity a test builds is added here, so close() can tear each one down in turn.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by twoCustomers: me, lea and max are user ids returned by addUser, and withLea and
     * withMax are room ids returned by addRoom.
     */
    private String me;
    private String lea;
    private String max;
    private String withLea;
    private String withMax;

    @After
    public void close() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        logOut();
    }

    /** A support account with two customers' rooms: Lea wrote three times, Max once. */
    private void twoCustomers() {
        String token = "ml-" + System.nanoTime();
        String mine = "ml" + System.nanoTime() + "_b_kim";
        me = server.addUser(token, mine, "Kim");
        String leaName = "ml" + System.nanoTime() + "_c_lea";
        lea = server.addUser("ml-lea-" + System.nanoTime(), leaName, "Lea");
        String maxName = "ml" + System.nanoTime() + "_c_max";
        max = server.addUser("ml-max-" + System.nanoTime(), maxName, "Max");
        // Each room name joins the customer's name and the support user's name with "@".
        withLea = server.addRoom("s", leaName + "@" + mine, me, lea);
        withMax = server.addRoom("s", maxName + "@" + mine, me, max);
        Pushes.signIn(mine, token); // the message centre knows the user, as the app signs both in (else it signs the user out)
        logIn(token);
        // Messages are sent only after the server counts exactly one socket for the support user,
        // so they reach a connected client.
        await("the socket", () -> server.socketsOf(me) == 1);
        // The message "three" goes last, after Max's "hi", so Lea's room holds the newest message
        // and is expected first in the list.
        server.send(lea, withLea, "one");
        server.send(lea, withLea, "two");
        server.send(max, withMax, "hi");
        server.send(lea, withLea, "three");
        // both rooms with all four messages (a room is stored at its first message, before the others have come)
        await("the stored rooms", () -> io(() -> IMClient.getInstance().getDatabaseManager().chatRoomDao().getAllSync()).stream()
                .mapToLong(room -> room.getChatRoom().getUnread()).sum() == 4);
    }

    /**
     * Builds one string per row that exists in the RecyclerView: name, space, last message, and "
     * (n)" only while the unread badge shows, for example "Lea three (3)".
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView unread = row.findViewById(R.id.tv_unread_number);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_last_message)).getText()
                    + (unread.getVisibility() == View.VISIBLE ? " (" + unread.getText() + ")" : ""));
        }
        return rows;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsTheRoomsWithTheirUnreadCountsOpensOneAndHidesOne() {
        twoCustomers();
        ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
        screens.add(tab);
        // commitNow attaches the fragment at once, so rv_rooms exists when it is looked up on the
        // next lines.
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageListFragment()).commitNow();
        View root = tab.get().getWindow().getDecorView();
        RecyclerView list = tab.get().findViewById(R.id.rv_rooms);
        // Layout is redone inside the wait, because rows show up as data arrives and each change
        // needs a new layout pass before the children exist.
        await("the rooms", () -> {
            layOut(root);
            return rows(list).size() == 2;
        });
        // Lea's room comes first with its three unread messages, then Max's room with one.
        assertEquals("[Lea three (3), Max hi (1)]", rows(list).toString());
        Shots.save(root, "chat-room-list");

        // a tap opens the room
        list.getChildAt(1).findViewById(R.id.fl_content).performClick();
        // Row 1 is Max's room; the tap starts P2PActivity with the room id and type "s" as extras,
        // read from the shadow because the activity does not run.
        Intent intent = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(P2PActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(withMax, intent.getStringExtra("room"));
        assertEquals("s", intent.getStringExtra("room-type"));

        // the delete button hides it
        list.getChildAt(0).findViewById(R.id.delete_item).performClick();
        // Deleting does not remove the room on the server; it clears the open flag of the support
        // user's subscription, and the list then drops the row.
        await("the hidden room", () -> !server.subscription(withLea, me).optBoolean("open"));
        await("the list without it", () -> {
            layOut(root);
            return rows(list).toString().equals("[Max hi (1)]");
        });
    }

    @Test
    public void searchFindsARoomByItsCustomersName() {
        twoCustomers();
        ActivityController<SearchChatActivity> search = Robolectric.buildActivity(SearchChatActivity.class).setup();
        screens.add(search);
        View root = search.get().getWindow().getDecorView();
        RecyclerView results = search.get().findViewById(R.id.rv_search_result);

        ((EditText) search.get().findViewById(R.id.et_search)).setText("Ma");
        // "Ma" matches only Max's room.
        await("the result", () -> {
            layOut(root);
            return results.getChildCount() == 1;
        });
        assertEquals("Max", ((TextView) results.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // no room is named so
        ((EditText) search.get().findViewById(R.id.et_search)).setText("Zed");
        // "Zed" matches nothing, so the results empty out and tv_empty shows.
        await("no result", () -> {
            layOut(root);
            return results.getChildCount() == 0;
        });
        assertEquals(View.VISIBLE, search.get().findViewById(R.id.tv_empty).getVisibility());

        ((EditText) search.get().findViewById(R.id.et_search)).setText("Lea");
        await("the other result", () -> {
            layOut(root);
            return results.getChildCount() == 1;
        });
        // Tapping a result opens that room and finishes the search screen.
        results.getChildAt(0).performClick();
        Intent intent = shadowOf(search.get()).getNextStartedActivity();
        assertEquals(withLea, intent.getStringExtra("room"));
        assertTrue(search.get().isFinishing());
    }
}
