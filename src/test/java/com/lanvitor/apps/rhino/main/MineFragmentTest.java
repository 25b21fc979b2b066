/*
 * Checks the mine tab of the main screen: the user name read from storage, the address hint driven
 * by the address list request, and the page each row opens. storeUser writes the user through the
 * router before the screen opens. mine signs in, opens the main activity and selects the fourth
 * tab. The tests then wait for entries in the local app server's request log before reading any
 * views. Sign-in takes a service room id and the addresses, so each test sets up its own case
 * through its token.
 */
package com.lanvitor.apps.rhino.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.dio.feedback.view.FeedbackActivity;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.common.network.RetrofitClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import standin.AppHandler;

/** S-MineFragment, A-PageUtil, A-RetrofitClient: the mine tab shows the user kept in storage and the address hint; its rows open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class MineFragmentTest {

    private final AppScreens screens = new AppScreens();

    @After
    public void close() {
        screens.closeAll();
        IMClient.getInstance().logout(null);
    }

    /** What the login page keeps for the mine tab (route su_storage.put "userInfo"). */
    private static void storeUser(String json) throws Exception {
        // The route takes its key and value as a parameter map and stores the value under
        // "userInfo".
        Map<String, Object> params = new HashMap<>();
        params.put("key", "userInfo");
        params.put("value", json);
        Router.parse(RouteIntent.createWithParams("su_storage", "put", params)).call(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the window's root view, so a test can look up any view of the tab.
     */
    private View mine(String token, String... addresses) {
        // The room id is built from the token so the customer-service check can compare against it
        // later.
        AppScreens.signIn(token, "mi" + System.nanoTime() + "_b_kim", "room-" + token, addresses);
        MainActivity main = screens.openMain();
        ((TabLayout) main.findViewById(R.id.activity_main_tl_bottom)).getTabAt(3).select();
        // Runs pending main-thread work so the selected tab's views are in place before the test
        // reads them.
        AppScreens.idle();
        return main.getWindow().getDecorView();
    }

    @Test
    public void showsTheStoredUserAndAsksForAnAddressWhileThereIsNone() throws Exception {
        storeUser("{\"nickname\":\"Kim Lee\",\"headimgurl\":\"\"}");
        View mine = mine("tok-mine-0");
        TextView name = mine.findViewById(R.id.tv_mine_name);
        // The app server logs each request as its method, path and token, so waiting for this
        // entry ties the wait to this test's token.
        AppScreens.until("the address list", () -> AppHandler.get().requests.contains("GET address/list tok-mine-0"));
        AppScreens.until("the hint", () -> mine.findViewById(R.id.tv_mine_address_add).getVisibility() == View.VISIBLE);
        // The name comes from the nickname field of the stored JSON.
        assertEquals("Kim Lee", name.getText().toString());
        // With no address, the dot on the address row shows as well.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.view_mine_address_pot).getVisibility());
        Shots.save(mine, "app-mine");
    }

    @Test
    public void anAddressHidesTheHint() {
        View mine = mine("tok-mine-1", "Shanghai, Road 1");
        AppScreens.until("the address list", () -> AppHandler.get().requests.contains("GET address/list tok-mine-1"));
        // A logged request does not mean its answer has been handled, so the main thread is idled
        // before the hint is read.
        AppScreens.idle();
        assertEquals(View.GONE, mine.findViewById(R.id.tv_mine_address_add).getVisibility());
    }

    @Test
    public void aRefusedRequestLeavesTheHintHidden() {
        // Signs in with no addresses and no room.
        AppScreens.signIn("tok-mine-3", "mi" + System.nanoTime() + "_b_kim", null);
        RetrofitClient.getInstance().logOut(); // the server's session ends; the app still holds the token
        // Waits until the server no longer holds the token, so the list request that follows is
        // refused.
        AppScreens.until("the session's end", () -> !AppHandler.get().signedIn("tok-mine-3"));
        MainActivity main = screens.openMain();
        AppScreens.until("the address list", () -> AppHandler.get().requests.contains("GET address/list tok-mine-3"));
        AppScreens.idle();
        // The refused answer must not turn the hint on.
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_address_add).getVisibility());
    }

    @Test
    public void itsRowsOpenTheirPages() {
        View mine = mine("tok-mine-2");
        // Pairs each row's id name with the URL suffix that row must open; the names serve as
        // failure messages and follow the same order as ids.
        String[][] webRows = {{"rl_user_detail", "#/user/profile"}, {"rl_mine_achievement", "#/user/performance/list"},
                {"rl_mine_address", "#/user/address"}, {"rl_mine_bank_card", "#/user/bankAccount"}};
        int[] ids = {R.id.rl_user_detail, R.id.rl_mine_achievement, R.id.rl_mine_address, R.id.rl_mine_bank_card};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            // started returns the latest start of that activity class, or null when there was
            // none.
            Intent page = AppScreens.started(JarvisWebviewActivity.class);
            assertNotNull(webRows[i][0], page);
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith(webRows[i][1]));
        }

        // The one-element array lets the lambda pass the started intent back out.
        Intent[] chat = new Intent[1];
        AppScreens.until("the service room", () -> { // a tap before the room id has come opens nothing
            mine.findViewById(R.id.rl_mine_customer).performClick();
            return (chat[0] = AppScreens.started(P2PActivity.class)) != null;
        });
        // The chat opens the room id that was given at sign-in.
        assertEquals("room-tok-mine-2", chat[0].getStringExtra("room"));

        // The last two rows open native screens instead of web pages.
        mine.findViewById(R.id.rl_mine_opinion).performClick();
        assertNotNull(AppScreens.started(FeedbackActivity.class));
        mine.findViewById(R.id.rl_mine_setting).performClick();
        assertNotNull(AppScreens.started(SettingActivity.class));
    }
}
