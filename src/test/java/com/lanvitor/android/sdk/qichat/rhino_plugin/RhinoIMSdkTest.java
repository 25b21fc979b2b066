/*
 * One test sets up a service room on the ChatHandler server with an order JSON as its extra and
 * signs the user in to both push and chat. It then sends a customer message so the room gets
 * stored, and checks the order details in two places: the room's row in MessageListFragment, and
 * the card in the P2PActivity opened by clicking that row. Each wait lays the window out again,
 * because RecyclerView only adds child views during layout. close() tears down both activities and
 * logs out, so the next test starts signed out.
 */
package com.lanvitor.android.sdk.qichat.rhino_plugin;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.io;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment.MessageListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ChatHandler;

/**
 * I-RhinoIMSdk (started by MyApplication): the app's room rows and, through its plugin, the order card of a service
 * room, shown by the order message's holder.
 */
@RunWith(RobolectricTestRunner.class)
public class RhinoIMSdkTest {

    /**
     * The server object is shared across tests, which is why the names and tokens below are made
     * unique.
     */
    private final ChatHandler server = ChatHandler.get();
    private final ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
    private ActivityController<P2PActivity> chat;

    @After
    public void close() {
        // chat stays null when a test fails before the room is opened, and it is then skipped.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        tab.destroy();
        logOut();
    }

    private static void layOut(View root) {
        // An exact 1080 by 1920 measure followed by layout gives the views a size. Without this
        // pass Robolectric's RecyclerView has no children to find.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceRoomShowsItsOrder() {
        // nanoTime suffixes make every token and user name unique per run, so rooms left by other
        // tests on the shared server don't add rows.
        String token = "rh-" + System.nanoTime();
        String mine = "rh" + System.nanoTime() + "_b_ray";
        String me = server.addUser(token, mine, "Ray");
        String customerName = "rh" + System.nanoTime() + "_c_sam";
        String sam = server.addUser("rh-sam-" + System.nanoTime(), customerName, "Sam");
        // The room is added with type "s", is named customerName@mine, and has both users as
        // members.
        String room = server.addRoom("s", customerName + "@" + mine, me, sam);
        // carType "new" is what later makes the card show tv_new_car and hide tv_old_car.
        server.setExtra(room, "{\"type\":\"order\",\"carType\":\"new\",\"plateNumber\":\"浙A12345\",\"policyHolder\":\"张三\","
                + "\"insurer\":\"平安保险\",\"buyDate\":\"2024-05-01\"}");
        Pushes.signIn(mine, token); // the message centre knows the user, as the app signs both in (else it signs the user out)
        logIn(token);
        // Waiting for exactly one socket for this user ensures the message sent next has a
        // connection to arrive on.
        await("the socket", () -> server.socketsOf(me) == 1);
        server.send(sam, room, "my policy?");
        // The stored-room count must reach one before the list is shown, so that exactly one row
        // appears.
        await("the stored room", () -> io(() -> IMClient.getInstance().getDatabaseManager().chatRoomDao().getAllSync()).size() == 1);

        // the room's row names the order: its holder and insurer
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageListFragment()).commitNow();
        RecyclerView rooms = tab.get().findViewById(R.id.rv_rooms);
        // The wait lays out again on each poll, so rows bound after data arrives become children.
        await("the room's row", () -> {
            layOut(tab.get().getWindow().getDecorView());
            return rooms.getChildCount() == 1;
        });
        View row = rooms.getChildAt(0);
        assertEquals("张三", text(row, R.id.tv_name));
        // By this assert, the row's tv_plate_number view holds the insurer.
        assertEquals("平安保险", text(row, R.id.tv_plate_number));
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_divider).getVisibility());

        // opened, it is the service chat, with the order's card
        row.findViewById(R.id.fl_content).performClick();
        // The click starts an activity, which the shadow records. Building P2PActivity from that
        // intent hands the chat its extras.
        Intent open = shadowOf(tab.get()).getNextStartedActivity();
        chat = Robolectric.buildActivity(P2PActivity.class, open).setup();
        RecyclerView messages = chat.get().findViewById(R.id.messageListView);
        // Message cards appear only after the messages load, so each poll scans all children for a
        // view with tv_policy_holder.
        await("the order's card", () -> {
            layOut(chat.get().getWindow().getDecorView());
            for (int i = 0; i < messages.getChildCount(); i++) {
                if (messages.getChildAt(i).findViewById(R.id.tv_policy_holder) != null) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("服务消息", text(chat.get().getWindow().getDecorView(), R.id.toolbar));
        // The card is taken to be the last laid-out child, below the customer's text message.
        View card = messages.getChildAt(messages.getChildCount() - 1);
        assertEquals("张三", text(card, R.id.tv_policy_holder));
        assertEquals("浙A12345", text(card, R.id.tv_plate_number));
        assertEquals("2024-05-01", text(card, R.id.tv_buy_date));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_new_car).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_old_car).getVisibility());
    }
}
