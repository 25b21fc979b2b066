/*
 * Drives the type list that the recentMsgList route opens in RecentMsgListActivity. Each test
 * signs in a new user, puts types and messages on the server, and polls until the wrapped adapter
 * holds the expected number of rows. Rows are inflated through getView and checked by their texts.
 * The tests cover the order of types and their unread badges, the tap into a type's messages,
 * keeping the last list when a request fails, recreation, and the empty state.
 */
package com.lanvitor.sysmsglib;

import static com.lanvitor.android.sdk.NirvanaPush.Pushes.until;
import static com.lanvitor.sysmsglib.SysMsgs.APP;
import static com.lanvitor.sysmsglib.SysMsgs.json;
import static com.lanvitor.sysmsglib.SysMsgs.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** S-RecentMsgList: the user's message types with their latest messages, as route msgCenter.recentMsgList opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class RecentMsgListTest {

    @After
    public void leave() {
        SysMsgs.leave();
    }

    private static RecentMsgListActivity open() {
        // The title parameter becomes the top bar's title, which the first test checks.
        return SysMsgs.route("rhino://recentMsgList/msgCenter?title=消息", RecentMsgListActivity.class);
    }

    private static ListAdapter rows(RecentMsgListActivity screen) {
        ListView list = screen.findViewById(R.id.list);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsTheTypesLatestFirstAndATapOpensTheTypesMessages() {
        String user = SysMsgs.signIn();
        String notices = "notice" + System.nanoTime();
        String orders = "order" + System.nanoTime();
        server.addType(APP, APP, notices, "系统通知", null);
        server.addType(APP, APP, orders, "订单", null);
        server.addMessage(APP, notices, user, json("cardType", "text", "title", "欢迎"));
        server.addMessage(APP, notices, user, json("cardType", "text", "title", "车源已上架"));
        // Marked read, so the order row shows no badge; added last, it is the latest and comes
        // first.
        server.markRead(server.addMessage(APP, orders, user, json("cardType", "text", "title", "订单已付款")));

        RecentMsgListActivity screen = open();
        until(() -> rows(screen).getCount() == 2);
        assertEquals(Arrays.asList("消息", "消息设置"), SysMsgs.texts(screen.findViewById(R.id.topBarView)).subList(1, 3));
        View orderRow = rows(screen).getView(0, null, screen.findViewById(R.id.list));
        View noticeRow = rows(screen).getView(1, null, screen.findViewById(R.id.list));
        assertTrue(SysMsgs.texts(orderRow).containsAll(Arrays.asList("订单", "订单已付款")));
        assertEquals(View.GONE, orderRow.findViewById(R.id.tv_unread).getVisibility());
        // The notice row shows its unread count 2, the type's name, and the newest message's
        // title.
        assertTrue(SysMsgs.texts(noticeRow).containsAll(Arrays.asList("2", "系统通知", "车源已上架")));

        SysMsgs.tap(noticeRow);
        Intent list = SysMsgs.next();
        assertEquals(TabMsgListActivity.class.getName(), list.getComponent().getClassName());
        // The type's code and name go to the next screen as the extras key_type and key_title.
        assertEquals(notices, list.getStringExtra("key_type"));
        assertEquals("系统通知", list.getStringExtra("key_title"));
    }

    @Test
    public void showsTheLastListWhenTheServerFails() {
        String user = SysMsgs.signIn();
        String notices = "notice" + System.nanoTime();
        server.addType(APP, APP, notices, "系统通知", null);
        server.addMessage(APP, notices, user, json("cardType", "text", "title", "欢迎"));
        RecentMsgListActivity first = open();
        until(() -> rows(first).getCount() == 1);
        // Destroys the first screen, so the second screen must show the list that was kept, not a
        // live view.
        SysMsgs.leave();

        // Signs out to a null user, so the type request goes out with an empty userId.
        Pushes.signIn(null, null); // the server refuses a request without a user
        RecentMsgListActivity screen = open();
        // Waits for the refused request first, so the row counted next cannot come from a good
        // answer.
        until(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /message/type {userId=,")));
        until(() -> rows(screen).getCount() == 1);
        assertTrue(SysMsgs.texts(rows(screen).getView(0, null, screen.findViewById(R.id.list))).contains("系统通知"));
    }

    @Test
    public void aTurnedScreenShowsOneList() {
        SysMsgs.signIn();
        ActivityController<RecentMsgListActivity> screen = Robolectric.buildActivity(RecentMsgListActivity.class).setup();
        try {
            // A second list added on recreation would make content hold two children.
            screen.recreate(); // as after turning the phone
            assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.content)).getChildCount());
        } finally {
            // In finally, because leave does not know this controller; it was built here and not
            // through route.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aUserWithoutMessagesSeesTheEmptyState() {
        SysMsgs.signIn();
        RecentMsgListActivity screen = open();
        View window = screen.getWindow().getDecorView();
        until(() -> {
            // Lays the window out on each poll, so the empty view has been made and shown before
            // its visibility is read.
            SysMsgs.layout(window, 1280);
            View empty = window.findViewById(R.id.empty_view);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
        assertTrue(SysMsgs.texts(window.findViewById(R.id.empty_view)).contains("暂无消息"));
        assertEquals(0, rows(screen).getCount());
    }
}
