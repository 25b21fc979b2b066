/*
 * Runs AppOptionUtils against Robolectric's package manager and its record of started activities.
 * Every callback answer goes into one list, errors as "code message", so a whole run is checked as
 * one string. Installing starts a view intent for a content URI. Uninstalling starts a delete
 * intent and reports success once the package-removed broadcast is delivered. Opening an app
 * reports missing packages and missing launcher activities.
 */
package com.lanvitor.android.sdk.lib_device_control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.lanvitor.android.sdk.libbase.callback.AsyncCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A-DeviceControl: install through the file provider, uninstall reported by the package broadcast, open apps. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, like a fresh process: the kit (IOTBase) and FileProvider keep the process's first app.
@Config(instrumentedPackages = "com.lanvitor.android.sdk.lib_device_control")
public class AppOptionUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Asks for delivery on the main thread. Success and error answers share one list in call
     * order, which the final assertion reads.
     */
    private final AsyncCallback<String> callback = new AsyncCallback<String>() {
        @Override
        public boolean isCallOnMainThread() {
            return true;
        }

        @Override
        public void onSuccess(String result) {
            results.add(result);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            results.add(errCode + " " + errMsg);
        }
    };

    /**
     * A minimal PackageInfo with only a name, so the package has no activities and therefore no
     * launcher entry.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installUninstallAndOpenAppsWithTheKitsContext() throws Exception {
        File apk = new File(app.getCacheDir(), "game.apk");
        apk.createNewFile();
        // The first argument is null, yet the intent is still started, as getNextStartedActivity
        // on the application shows.
        AppOptionUtils.installAppCommon(null, apk.getPath(), callback);
        Intent view = shadowOf(app).getNextStartedActivity();
        // The file sits in the cache dir, so the provider URI uses the cache path under the
        // provider authority of com.lanvitor.apps.rhino.
        assertEquals(Uri.parse("content://com.lanvitor.apps.rhino.BaseCapabilityFileProvider/cache/game.apk"), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());

        install("com.example.game");
        AppOptionUtils.uninstallAppCommon(null, "com.example.game", callback);
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
        // The package is removed from the package manager before the broadcast, and the idle
        // delivers the broadcast. That is when "Uninstall Success" is recorded, the second entry.
        shadowOf(app.getPackageManager()).deletePackage("com.example.game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();

        // The game was just removed, so this call reports -1 App Not Exist.
        AppOptionUtils.openApp(null, "com.example.game", callback);
        install("com.example.maps");
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        // The MAIN/LAUNCHER filter lets a launch intent resolve to the Main activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        AppOptionUtils.openApp(null, "com.example.maps", callback);
        assertEquals(maps, shadowOf(app).getNextStartedActivity().getComponent());

        assertEquals("[Install App Common Execute, Uninstall Success, -1 App Not Exist, Open App Common Execute]", results.toString());
    }

    @Test
    public void openingAnAppWithoutALauncherReportsAnError() {
        install("com.example.service");
        // The package exists but has no launcher activity, so no launch intent is found.
        AppOptionUtils.openApp(null, "com.example.service", callback);
        assertEquals("[-1 Launch Intent Not Found]", results.toString());
    }
}
