/*
 * Walks a whole first start. The test registers a user with the servers, has a second user send
 * one chat message and blanks the stored first-start and token preferences. It then builds the
 * launcher activity, grants its permission request, shows each guide page and taps the guide's
 * button. The login web page is driven through its bridge until MainActivity opens. The test waits
 * for the IM badge, then selects the four tabs in turn and waits for each one's content. shown,
 * collect and tap act only on views visible in the window, drawn forces a frame so the pager
 * settles, and pageCalls feeds bridge messages to the web view client.
 */
package com.lanvitor.apps.rhino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.common.util.SpManager;
import com.lanvitor.apps.rhino.main.LaunchActivity;
import com.lanvitor.apps.rhino.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import standin.AppHandler;
import standin.ChatHandler;

/**
 * The start (the README's start command): the app from its launcher on a first start, the guide, the
 * login page, main and its four tabs, each screen's shown texts printed and, with native graphics, saved
 * as target/screenshots/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppScreens screens = new AppScreens();

    /**
     * Also logs the chat client out, with a null callback, so the next test in the sandbox does
     * not start with an IM session.
     */
    @After
    public void close() {
        screens.closeAll();
        IMClient.getInstance().logout(null);
    }

    @Test
    public void fromTheLauncherThroughTheGuideAndLoginToTheFourTabs() throws Exception {
        // the user the servers know (the run's data)
        String token = "tok-start";
        // System.nanoTime makes the chat user names differ per run, since ChatHandler's users may
        // outlive one test; the second user is named the same way.
        String name = "s" + System.nanoTime() + "_b_kim";
        AppHandler.get().addUser(token, null);
        String me = ChatHandler.get().addUser(token, name, "Kim Lee");
        String lea = ChatHandler.get().addUser("tok-start-lea", "s" + System.nanoTime() + "_c_lea", "Lea");
        // addRoom puts both users in one room and send posts a message from lea there, which the
        // messages tab must show later.
        ChatHandler.get().send(lea, ChatHandler.get().addRoom("s", "Lea@" + name, me, lea), "Is the car still there?");

        // a first install: nothing kept (the preferences outlive a test in the shared sandbox)
        SpManager.getInstance().setString("isFirstRhinoStart", "");
        // With isFirstRhinoStart blank the launcher takes the guide path; with the token blank
        // nobody is signed in, so the guide's button leads to login rather than main.
        SpManager.getInstance().setString(SpManager.TOKEN, "");

        // the home screen starts the package's launcher
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is LaunchActivity, then builds the activity
        // from that same intent and keeps it for closeAll.
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        LaunchActivity launch = screens.keep(Robolectric.buildActivity(LaunchActivity.class, launcher)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        print("launch", "asks for " + String.join(", ", asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replays the permission callback with the request code and permissions the activity asked
        // for, each answered as granted.
        launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppScreens.idle();

        ViewGroup root = launch.findViewById(R.id.layout_root);
        // The guide is the first child of layout_root; each page is set without animation and
        // idled before shown() reads its texts.
        ViewPager guide = (ViewPager) root.getChildAt(0);
        for (int page = 0; page < guide.getAdapter().getCount(); page++) {
            guide.setCurrentItem(page, false);
            AppScreens.idle();
            print("launch", "guide page " + (page + 1) + " of " + guide.getAdapter().getCount() + ": " + shown(launch));
            Shots.save(launch.getWindow().getDecorView(), "start-1-guide-" + (page + 1));
        }
        // On the last page only the guide's button text is visible; the list is compared in its
        // toString form.
        assertEquals("[立即体验]", shown(launch).toString());
        tap(launch, "立即体验");

        // nobody signed in: the login page
        Intent loginIntent = AppScreens.started(JarvisWebviewActivity.class);
        assertNotNull("the login page opens", loginIntent);
        JarvisWebviewActivity login = screens.open(JarvisWebviewActivity.class, loginIntent);
        WebView page = login.getJarvisWebviewFragment().getWebView();
        print("login", "web page " + loginIntent.getStringExtra("url") + ", " + shown(login));
        Shots.save(login.getWindow().getDecorView(), "start-2-login");
        assertTrue(loginIntent.getStringExtra("url").endsWith("#/preLogin"));

        // the page keeps the user for the other screens and signs in, through its bridge to the routes
        pageCalls(page, "OpenVCBridge", "{\"protocol\":\"rhino://put/su_storage\",\"data\":{\"key\":\"userInfo\","
                + "\"value\":\"{\\\"nickname\\\":\\\"Kim Lee\\\"}\"}}");
        // The first message stores userInfo with nickname Kim Lee under su_storage, and the mine
        // tab must show it later. This one sends the login protocol with the same token and the
        // generated name as userId, which signs in and starts main.
        pageCalls(page, "OpenVCBridge", "{\"protocol\":\"rhino://login/rhino\",\"data\":{\"token\":\"" + token
                + "\",\"iId\":\"i-1\",\"userId\":\"" + name + "\",\"userPhone\":\"13800000000\",\"shopCode\":\"s-1\"}}");
        Intent mainIntent = AppScreens.started(MainActivity.class);
        assertNotNull("signed in, main opens", mainIntent);
        MainActivity main = screens.open(MainActivity.class, mainIntent);
        TabLayout tabs = main.findViewById(R.id.activity_main_tl_bottom);
        // Tab 2's custom view holds the unread count, which becomes visible only once the IM login
        // and lea's message have arrived, so waiting on it first makes sure chat is ready before
        // the tabs are read.
        View unread = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_item_tab_num);
        AppScreens.until("the IM login and its unread badge", () -> unread.getVisibility() == View.VISIBLE);
        ViewPager pager = main.findViewById(R.id.activity_main_vp);
        List<String> tabNames = new ArrayList<>();
        String[] shot = {"home", "order", "messages", "mine"};
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String tabName = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_item_tab_des)).getText().toString();
            tabNames.add(tabName);
            tabs.getTabAt(i).select();
            // A final copy of i for the lambda below.
            int at = i;
            // For tab i the pager must have scrolled to i times its width; for example, tab 3 on a
            // 320 px wide pager needs scrollX 960. drawn() runs on every poll because the pager
            // advances its scroll as it draws.
            AppScreens.until("the page", () -> drawn(main) && pager.getScrollX() == at * pager.getWidth());
            if (i == 2) {
                AppScreens.until("the chat room", () -> shown(main).contains("Is the car still there?"));
            } else if (i == 3) {
                // The mine tab must show both the address hint and the nickname stored through
                // su_storage.
                AppScreens.until("the address hint", () -> shown(main).contains("添加地址")); // nobody has an address yet
                AppScreens.until("the user's name", () -> shown(main).contains("Kim Lee"));
            }
            print("main", "tab " + tabName + ": " + shown(main));
            // Tab shots are numbered start-3 to start-6, after the guide (start-1) and login
            // (start-2) shots; shot[] gives each tab's suffix.
            Shots.save(main.getWindow().getDecorView(), "start-" + (3 + i) + "-main-" + shot[i]);
        }
        assertEquals("[首页, 订单, 消息, 我的]", tabNames.toString());
    }

    /** The screen draws a frame (the pager scrolls as it draws; Robolectric's window draws nothing by itself). */
    private static boolean drawn(Activity activity) {
        // Draws the decor view into a fresh bitmap of its own size, so the view must already be
        // laid out with a non-zero size. It always returns true, so it can sit inside until's
        // condition for its side effect alone.
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    private static void print(String screen, String what) {
        System.out.println("[start] " + screen + ": " + what);
    }

    /** The texts that the screen shows (views shown and inside the window), in layout order. */
    private static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view counts only if it and all its ancestors are visible and part of it lies inside
        // the window; a failing ViewGroup cuts off its whole subtree, which keeps pages scrolled
        // out of the pager out of the list.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped, so blank labels never appear in the lists the test compares.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The user taps the shown view of that text. */
    private static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Every view matching the text is gathered; the first one that is shown and inside the
        // window gets the click and the looper is idled, and if none qualifies the test fails.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                view.performClick();
                AppScreens.idle();
                return;
            }
        }
        throw new AssertionError("nothing shown reads " + text);
    }

    /** The web page calls a native bridge (it loads the Jockey URL of the call; Robolectric's web view runs no script). */
    private static void pageCalls(WebView page, String bridge, String payload) throws Exception {
        // Wraps the payload as {"type":bridge,"payload":...}. URLEncoder writes spaces as +, so
        // these are replaced with %20 to keep them as spaces in the URL.
        String message = "{\"type\":\"" + bridge + "\",\"payload\":" + payload + "}";
        // The client's shouldOverrideUrlLoading is the entry the bridge listens on; every call
        // uses event id 1.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "jockey://event/1?" + URLEncoder.encode(message, "UTF-8").replace("+", "%20"));
        AppScreens.idle();
    }
}
