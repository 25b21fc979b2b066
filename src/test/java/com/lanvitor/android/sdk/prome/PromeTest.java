/*
 * Exercises the upgrade flow through the prome routes, the DefaultPromptActivity page and a JPush
 * message, with PushHandler serving release data and APK files. Each test publishes a release,
 * triggers a check and follows the prompt intents started from the home activity, polling with
 * Pushes.until. The first test accepts the offer on Wi-Fi and waits for the install intent. The
 * second compares version strings and checks that a forced prompt cannot be closed. The third
 * delivers an upgrade push and opens the changelog through a webv module it registers.
 */
package com.lanvitor.android.sdk.prome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.router.core.MethodInfo;
import com.lanvitor.android.router.core.RouteModules;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.prompt.DefaultPromptActivity;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.PushHandler;

/** A-Prome (R-prome): upgrade check against the upgrade server, the prompt page, download and install; push-triggered upgrade; changelog. */
@RunWith(RobolectricTestRunner.class)
public class PromeTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before every test, so each one starts with an empty queue of started activities.
     */
    private Activity home;

    @Before
    public void pageInFront() {
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void withdrawReleases() {
        // later tests' app starts check for an upgrade too
        PushHandler.get().releases.clear();
    }

    /**
     * 96 KiB from a fixed seed, so every call returns the same bytes and the downloaded file's
     * length can be compared.
     */
    private static byte[] apk() {
        byte[] apk = new byte[96 * 1024];
        new Random(7).nextBytes(apk);
        return apk;
    }

    /** The next prompt the app starts from the page in front. */
    private Intent nextPrompt() {
        // The array lets the lambda keep the intent it polled; each poll takes one started intent
        // off the home shadow's queue.
        final Intent[] started = {null};
        Pushes.until(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(DefaultPromptActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void checkFindsTheNewerVersionPromptsThenDownloadsAndInstallsIt() throws Exception {
        byte[] apk = apk();
        // Release 2.3.0 with strategy ADVICE; the check sends 2.2.1 as the current version, so
        // this release is newer.
        PushHandler.get().publish("rhino", "2.3.0", "ADVICE", "Orders load twice as fast", apk);

        Router.start(home, "rhino://checkUpgrade/prome");
        // The check starts a checking prompt first; a second intent then carries the offer.
        assertEquals(DefaultPromptActivity.TYPE_CHECKING, nextPrompt().getIntExtra(DefaultPromptActivity.EXT_TYPE, 0));
        Intent offer = nextPrompt();
        assertEquals(DefaultPromptActivity.TYPE_UPGRADE, offer.getIntExtra(DefaultPromptActivity.EXT_TYPE, 0));
        // The first request to the version path carries the current version and osType as
        // parameters.
        PushHandler.Request check = PushHandler.get().requestsTo("/upgrade/app/piebridge/version").get(0);
        assertEquals("2.2.1", check.params.get("version"));
        assertEquals("android", check.params.get("osType"));

        DefaultPromptActivity page = Robolectric.buildActivity(DefaultPromptActivity.class, offer).setup().get();
        Shots.save(page.getWindow().getDecorView(), "prome-upgrade-offer");
        assertEquals("发现新版本 2.3.0", ((TextView) page.findViewById(R.id.prome_upgrade_version)).getText().toString());
        assertEquals("Orders load twice as fast", ((TextView) page.findViewById(R.id.prome_upgrade_desc)).getText().toString());
        // A non-forced offer keeps its cancel button visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.prome_upgrade_cancel).getVisibility());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the active network before the confirm click.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.findViewById(R.id.prome_upgrade_confirm).performClick();
        assertNotNull(page.findViewById(R.id.prome_download_progress));
        // Runs pending main-looper work before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        Shots.save(page.getWindow().getDecorView(), "prome-downloading");

        // downloaded, checked against the MD5 and handed to the installer; the page closes
        final Intent[] install = {null};
        // The installer intent is started through the application, so it is polled there rather
        // than on home.
        Pushes.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(page.isFinishing());
        UpgradeInfo saved = Prome.getUpgradeInfo();
        assertEquals("2.3.0", saved.getUpgradeVersion());
        // The saved file must be 98304 bytes long, the size of the published APK.
        assertEquals(apk.length, new File(saved.getLocalFinishFilePath()).length());
    }

    @Test
    public void sameVersionIsNoUpgradeAndAForcedOneCannotBeDismissed() throws Exception {
        final List<Map<String, Object>> results = new ArrayList<>();
        // Same version as the installed 2.2.1, so the answer is ST_NONE even though the release is
        // marked FORCE.
        PushHandler.get().publish("rhino", "2.2.1", "FORCE", "same", apk());
        Router.parse("rhino://checkUpgradeInfo/prome").call(home, results::add);
        Pushes.until(() -> results.size() == 1);
        assertEquals(true, results.get(0).get("success"));
        assertEquals(UpgradeInfo.ST_NONE, results.get(0).get("upgradeInfo"));

        // 2.10.0 against 2.2.1 must count as newer, so version parts are compared as numbers;
        // compared as text, "2.10.0" would sort before "2.2.1".
        PushHandler.get().publish("rhino", "2.10.0", "FORCE", "Required for the new order flow", apk());
        Router.parse("rhino://checkUpgradeInfo/prome").call(home, results::add);
        Pushes.until(() -> results.size() == 2);
        assertEquals(UpgradeInfo.ST_FORCE, results.get(1).get("upgradeInfo"));

        // the forced offer, as a background check shows it: no cancel, neither back nor a tap outside closes it
        Prome.checkUpgrade(false);
        DefaultPromptActivity page = Robolectric.buildActivity(DefaultPromptActivity.class, nextPrompt()).setup().get();
        Shots.save(page.getWindow().getDecorView(), "prome-forced-offer");
        assertEquals(View.GONE, page.findViewById(R.id.prome_upgrade_cancel).getVisibility());
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        page.findViewById(R.id.prome_upgrade_root_view).performClick();
        assertFalse(page.isFinishing());
    }

    @Test
    public void upgradePushPromptsAndChangelogRouteOpensTheServersPage() throws Exception {
        // The message carries msgType 99 in its extras; its PASSIVE strategy must come out as
        // ST_SUGGEST, and its upgradeCopy as the description.
        JPushInterface.deliverMessage(app, "{\"needUpgrade\":true,\"newVersionCode\":\"2.4.0\",\"newVersionName\":\"2.4.0\","
                + "\"upgradeStrategy\":\"PASSIVE\",\"upgradeCopy\":\"pushed\",\"downloadUrl\":\"" + PushHandler.get().url("/upgrade/files/x.apk")
                + "\",\"newMd5\":\"0\"}", "{\"msgType\":\"99\"}");
        assertEquals(DefaultPromptActivity.TYPE_UPGRADE, nextPrompt().getIntExtra(DefaultPromptActivity.EXT_TYPE, 0));
        assertEquals(UpgradeInfo.ST_SUGGEST, Prome.getUpgradeInfo().getUpgradeStrategy());
        assertEquals("pushed", Prome.getUpgradeInfo().getUpgradeDesc());

        final List<String> opened = new ArrayList<>();
        // Registers a webv module whose open(url) only records the URL, so the changelog route's
        // target can be read back.
        RouteModules.newEmptyModule("webv").addMethod(false, Void.TYPE, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("url", String.class, false)}, params -> {
                    opened.add((String) params.get("url"));
                    return Void.TYPE;
                });
        Router.start(home, "rhino://goChangelog/prome");
        // The recorded URL is decoded before it is compared; subType comes out as the text null.
        assertEquals(PushHandler.get().url("/upgrade") + "/changelog/rhino?osType=android&isPublish=true&subType=null",
                URLDecoder.decode(opened.get(0), "UTF-8"));
    }
}
