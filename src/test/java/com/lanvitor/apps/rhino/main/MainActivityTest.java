/*
 * Drives the main screen through Robolectric against local chat and tracking servers. Each test
 * signs a fresh user in, opens the main activity through the shared AppScreens helper, and then
 * checks one of three things: the bottom tabs and the pages behind them, the message badge, or the
 * statistics upload on back. The tabs helper turns the tab bar into a list of titles, each with an
 * optional unread count, so one string comparison covers both titles and badges. After every test
 * the screens are closed and the IM client logs out, so no activity or chat session carries into
 * the next test.
 */
package com.lanvitor.apps.rhino.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment.MessageListFragment;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.common.widget.CustomViewPager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ChatHandler;
import standin.TrackHandler;

/** S-MainActivity, S-IMFragment: the four tabs (two web pages, the chat rooms, mine), the unread badge, the statistics on leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tracks the screens each test opens so that close can shut them all.
     */
    private final AppScreens screens = new AppScreens();

    @After
    public void close() {
        screens.closeAll();
        IMClient.getInstance().logout(null);
    }

    @Test
    public void fourTabsTheWebOnesOnTheirPagesTheMessageOneWithTheChatRooms() {
        // The nanoTime part keeps the user name unique for each run, so chat accounts left by
        // earlier tests never collide with this one.
        AppScreens.signIn("tok-main", "m" + System.nanoTime() + "_b_kim", null);
        MainActivity main = screens.openMain();
        assertEquals("[首页, 订单, 消息, 我的]", tabs(main).toString());
        CustomViewPager pager = main.findViewById(R.id.activity_main_vp);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // The first page is a web fragment that gets its URL from its arguments; that URL must
        // equal the first entry of the intent's "url" string list.
        String home = pages.getItem(0).getArguments().getString(JarvisWebviewFragment.ARGUMENT_URL);
        assertEquals(main.getIntent().getStringArrayListExtra("url").get(0), home);
        assertTrue(pages.getItem(1).getArguments().getString(JarvisWebviewFragment.ARGUMENT_URL).endsWith("#/order"));
        IMFragment messages = (IMFragment) pages.getItem(2);
        // The message tab hosts the chat room list as a child fragment inside its container.
        assertTrue(messages.getChildFragmentManager().findFragmentById(R.id.container) instanceof MessageListFragment);
        assertTrue(pages.getItem(3) instanceof MineFragment);

        TabLayout tabLayout = main.findViewById(R.id.activity_main_tl_bottom);
        // The pager starts on the first tab, and selecting a tab moves the pager to the same
        // index; the next steps check this in both directions.
        assertEquals(0, pager.getCurrentItem());
        tabLayout.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        tabLayout.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        Shots.save(main.getWindow().getDecorView(), "app-main-messages");
    }

    @Test
    public void theMessageTabsBadgeCountsTheUnreadMessagesAsTheyArrive() {
        ChatHandler chat = ChatHandler.get();
        String mine = "m" + System.nanoTime() + "_b_kim";
        String me = AppScreens.signIn("tok-badge", mine, null);
        MainActivity main = screens.openMain();
        // Waits for the user's socket on the chat server, because messages sent before it exists
        // would not reach the app.
        AppScreens.until("the IM login", () -> chat.socketsOf(me) == 1);
        assertEquals("[首页, 订单, 消息, 我的]", tabs(main).toString());

        String leaName = "m" + System.nanoTime() + "_c_lea";
        String lea = chat.addUser("tok-lea-" + System.nanoTime(), leaName, "Lea");
        String room = chat.addRoom("s", leaName + "@" + mine, me, lea);
        chat.send(lea, room, "hello");
        // tabs adds the badge count in parentheses, so the title gains "(1)" after the first
        // message and "(2)" after the second.
        AppScreens.until("the badge", () -> tabs(main).get(2).equals("消息(1)"));
        chat.send(lea, room, "are you there?");
        AppScreens.until("the badge's second", () -> tabs(main).get(2).equals("消息(2)"));
    }

    @Test
    public void backLogsTheAppsEndAndUploadsTheStatistics() throws Exception {
        AppScreens.signIn("tok-back", "m" + System.nanoTime() + "_b_kim", null);
        MainActivity main = screens.openMain();
        // the page in front, as Hades tracks it (Hades starts once a process, on its first Application)
        MobStat.onPageStart(MainActivity.class.getName(), MobStat.PAGE_TYPE_ANDROID);
        TrackHandler server = TrackHandler.get();
        // Counts the uploads the track server already holds, so the first upload after back sits
        // at this index.
        int before = server.uploads.size();
        // Back on the main screen finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The upload arrives after the activity finishes, so the test polls for it.
        AppScreens.until("the upload", () -> server.uploads.size() > before);
        // Collects the eventId of every event under the "10010" key of that upload; if the end
        // event is missing, the list becomes the failure message.
        JSONArray events = server.uploads.get(before).getJSONObject("data").getJSONArray("10010");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            ids.add(events.getJSONObject(i).getString("eventId"));
        }
        assertTrue(ids.toString(), ids.contains("DJXN_APP_END_Q"));
    }

    private static List<String> tabs(MainActivity main) {
        TabLayout tabLayout = main.findViewById(R.id.activity_main_tl_bottom);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab uses a custom view that holds a title and a number view; a hidden number
            // adds nothing, so tabs with no unread messages show their bare title.
            View tab = tabLayout.getTabAt(i).getCustomView();
            TextView badge = tab.findViewById(R.id.tv_item_tab_num);
            tabs.add(((TextView) tab.findViewById(R.id.tv_item_tab_des)).getText()
                    + (badge.getVisibility() == View.VISIBLE ? "(" + badge.getText() + ")" : ""));
        }
        return tabs;
    }
}
