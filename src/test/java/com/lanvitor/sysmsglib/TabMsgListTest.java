/*
 * Drives TabMsgListActivity against the SysMsgs server for an order type made fresh in each test,
 * opening it by link and reading the result back from the view tree. orders builds the type and
 * its messages. Each test then signs in, routes to the screen and waits for the pager's adapter,
 * because the tabs arrive asynchronously. It then checks the tab labels, the chosen page, and
 * either the unread dots or the filter popup. leave runs after every test, so the session begun
 * with signIn ends before the next test.
 */
package com.lanvitor.sysmsglib;

import static com.lanvitor.android.sdk.NirvanaPush.Pushes.until;
import static com.lanvitor.sysmsglib.SysMsgs.APP;
import static com.lanvitor.sysmsglib.SysMsgs.json;
import static com.lanvitor.sysmsglib.SysMsgs.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.sysmsglib.ui.SlidingTabLayout;
import com.lanvitor.sysmsglib.ui.TagSelectDropdownWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** S-TabMsgListActivity: a tab a sub-type of the opened type, as the server gives them, and the tag filter. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class TabMsgListTest {

    @After
    public void leave() {
        SysMsgs.leave();
    }

    /** An order type with four sub-types; the user has messages in the last three, read in the first of them. */
    private String orders(String user) {
        // The nanoTime suffix gives every call its own type name, so types and messages that
        // earlier tests added to the shared server never show up on this screen.
        String type = "order" + System.nanoTime();
        server.addType(APP, APP, type, "订单", null);
        server.addType(APP, type, type + ".new", "新订单", null);
        server.addType(APP, type, type + ".paid", "已付款", null);
        server.addType(APP, type, type + ".done", "已完成", null);
        server.addType(APP, type, type + ".cancelled", "已取消", null);
        // addMessage's result is what markRead takes, so the one .paid message is read at once.
        // .new gets no message at all.
        server.markRead(server.addMessage(APP, type + ".paid", user, json("cardType", "text", "title", "已付款 1")));
        server.addMessage(APP, type + ".done", user, json("cardType", "text", "title", "已完成 1"));
        server.addMessage(APP, type + ".cancelled", user, json("cardType", "text", "title", "已取消 1"));
        return type;
    }

    @Test
    public void showsATabASubTypeWithMessagesOnTheFirstUnread() {
        String user = SysMsgs.signIn();
        String type = orders(user);

        TabMsgListActivity screen = SysMsgs.route("rhino://open/msgCenterTab?type=" + type + "&title=订单", TabMsgListActivity.class);
        ViewPager pages = screen.findViewById(R.id.vp);
        // The tab and page checks below need the adapter that the server's answer installs, so
        // until blocks until it exists.
        until(() -> pages.getAdapter() != null);
        SlidingTabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Index 0 of the texts is the back button, so the slice is the title followed by the three
        // tabs in server order. .new is absent because it has no messages.
        assertEquals(Arrays.asList("订单", "已付款", "已完成", "已取消"), SysMsgs.texts(screen.findViewById(android.R.id.content)).subList(1, 5)); // after the back button
        // Tab 0 (已付款) holds only read messages, so the first page with unread ones is 1 (已完成).
        assertEquals(1, pages.getCurrentItem()); // the first with unread messages
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(View.INVISIBLE, strip.getChildAt(0).findViewById(R.id.unread_dot).getVisibility());
        // Tab 1 has an unread message but is the open page, so its dot is expected hidden, like
        // tab 0's.
        assertEquals(View.INVISIBLE, strip.getChildAt(1).findViewById(R.id.unread_dot).getVisibility()); // being read
        assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.unread_dot).getVisibility());
        until(() -> SysMsgs.texts(pages).contains("已完成 1")); // the page shows its type's messages
    }

    @Test
    public void theFilterShowsAllThenTheChosenSubType() {
        String user = SysMsgs.signIn();
        String type = orders(user);

        // The msgCenter path with filter=true asks for the single-list layout: no tab strip, a
        // filter action in the title bar, and page 0 listing the whole type.
        TabMsgListActivity screen = SysMsgs.route("rhino://open/msgCenter?type=" + type + "&title=订单&filter=true", TabMsgListActivity.class);
        ViewPager pages = screen.findViewById(R.id.vp);
        until(() -> pages.getAdapter() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(0, pages.getCurrentItem()); // all of the type's messages
        until(() -> SysMsgs.texts(pages.getChildAt(0)).containsAll(Arrays.asList("已付款 1", "已完成 1", "已取消 1")));
        View filter = screen.findViewById(R.id.tv_right_action);
        assertEquals(Arrays.asList("筛选"), SysMsgs.texts(filter));

        filter.performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 全部 comes first and then the same three sub-types, so option positions match the pager's
        // pages.
        assertEquals(Arrays.asList("全部", "已付款", "已完成", "已取消"), SysMsgs.texts(window.getContentView()));
        for (View tag : SysMsgs.views(window.getContentView())) {
            // Options are found through the TagSelectDropdownWindow.Option stored as each view's
            // tag, by label rather than by position.
            if (tag.getTag() instanceof TagSelectDropdownWindow.Option && "已完成".equals(((TagSelectDropdownWindow.Option) tag.getTag()).label)) {
                tap(tag);
            }
        }
        assertEquals(false, window.isShowing());
        // With 全部 at page 0, 已付款 at 1 and 已完成 at 2, choosing 已完成 moves the pager to 2.
        assertEquals(2, pages.getCurrentItem());
    }

    /**
     * Sends a real down/up pair at (1, 1) inside the view instead of calling performClick, with
     * the up 50 ms after the down. It then drains the main looper, so work posted by the touch has
     * run before the caller asserts.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
