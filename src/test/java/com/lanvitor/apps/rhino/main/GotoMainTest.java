/*
 * Checks where the app sends the user. Signed in, the login route with token and user fields
 * starts MainActivity with three page URLs, registers the user for push and logs the IM client in.
 * Those last two finish asynchronously and are polled. Signed out, CommonUtil.gotoMain starts the
 * web login page instead of main. After each test the IM client is logged out if needed, so the
 * next test starts logged out.
 */
package com.lanvitor.apps.rhino.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.Nirvana.plugin.jpush.JPushPlugin;
import com.lanvitor.android.sdk.NirvanaPush.PushParam;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.common.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.AppHandler;
import standin.ChatHandler;
import standin.PushHandler;

/** S-gotoMain, R-rhino: signed in (route rhino.login), main opens, push is registered for the user and the IM logs in; signed out, the login page. */
@RunWith(RobolectricTestRunner.class)
public class GotoMainTest {

    private final AppScreens screens = new AppScreens();

    @After
    public void close() {
        screens.closeAll();
        if (IMClient.getInstance().isIMLogin()) {
            IMClient.getInstance().logout(null);
        }
    }

    @Test
    public void signedInTheLoginRouteEntersMainRegistersPushAndLogsTheImIn() {
        // the JPush channel on this test's Application (NirvanaPush is set up once a process)
        JPushPlugin.getINSTANCE().init(RuntimeEnvironment.getApplication(), new PushParam.Builder().build());
        Activity loginPage = Robolectric.buildActivity(Activity.class).setup().get();
        // Registrations from earlier tests are counted first, so only the entry at that index, the
        // new one, is examined.
        int registrations = PushHandler.get().registrations.size();
        // The same token is given to AppHandler and ChatHandler, which ties the signed-in user to
        // chat user u-go.
        AppHandler.get().addUser("tok-go", null);
        ChatHandler.get().addUser("tok-go", "u-go", "User go");

        Router.start(loginPage,
                "rhino://login/rhino?token=tok-go&iId=i-go&userId=u-go&userPhone=13800000000&shopCode=s-9");
        Intent main = AppScreens.started(MainActivity.class);
        assertNotNull(main);
        List<String> urls = main.getStringArrayListExtra("url");
        assertEquals(3, urls.size());
        // URL 1 must end in #/order and URL 2 in #/user; index 0 is not checked.
        assertTrue(urls.get(1), urls.get(1).endsWith("#/order"));
        assertTrue(urls.get(2), urls.get(2).endsWith("#/user"));

        AppScreens.until("the push registration", () -> PushHandler.get().registrations.size() > registrations);
        Map<String, String> registration = PushHandler.get().registrations.get(registrations);
        assertEquals("u-go", registration.get("userId"));
        assertEquals("rhino-release", registration.get("appKeyAlias"));
        AppScreens.until("the IM login", () -> IMClient.getInstance().isIMLogin());
    }

    @Test
    public void signedOutItOpensTheLoginPage() {
        Activity launch = Robolectric.buildActivity(Activity.class).setup().get();
        Router.start(launch, "rhino://logout/rhino");
        // Starts caused by the logout route are cleared, so only the start from gotoMain is seen
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CommonUtil.gotoMain(launch);
        Intent login = AppScreens.started(JarvisWebviewActivity.class);
        assertNotNull(login);
        assertTrue(login.getStringExtra("url"), login.getStringExtra("url").endsWith("#/preLogin"));
        // Signed out, main is not started at all.
        assertNull(AppScreens.started(MainActivity.class));
    }
}
