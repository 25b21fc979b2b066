/*
 * Drives LaunchActivity built from a launcher intent, with a user signed in before each test. The
 * first-start flag in SpManager decides what follows. On a first start a three-page guide appears,
 * and only its last page's button enters main. Otherwise a 3 s timer enters main, even when
 * storage is denied. answer checks the permission request and feeds back the user's reply. Without
 * network the timer opens NoNetworkActivity instead, and a launch that is not the task root
 * finishes at once.
 */
package com.lanvitor.apps.rhino.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.common.util.SpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** S-LaunchActivity: the launcher asks for storage, shows the guide on the first start, else waits 3 s, then enters. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * The order matters, because answer compares the requested array with this one element by
     * element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppScreens screens = new AppScreens();

    @Before
    public void signedIn() {
        // Every test starts signed in, so entering leads to main.
        AppScreens.signIn("tok-launch", "u-launch", null);
    }

    @After
    public void close() {
        screens.closeAll();
    }

    /** The launcher as the home screen starts it. */
    private ActivityController<LaunchActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class);
        // Kept by screens so closeAll can tear it down. The caller drives its lifecycle.
        return screens.keep(Robolectric.buildActivity(LaunchActivity.class, intent));
    }

    /** The user answers the platform's storage permission request. */
    private static void answer(LaunchActivity launch, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        assertNotNull("the storage permission is asked", request);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        if (grant) {
            // Granting through the shadow as well keeps later permission checks in line with the
            // reply passed to the callback.
            shadowOf(launch.getApplication()).grantPermissions(STORAGE);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Both permissions get the same answer.
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        AppScreens.idle();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageEntersMain() {
        // An empty flag means a first start. Entering main sets it to "have".
        SpManager.getInstance().setString("isFirstRhinoStart", "");
        LaunchActivity launch = launch().setup().get();
        answer(launch, true);

        ViewGroup root = launch.findViewById(R.id.layout_root);
        // The guide is the last child added to the root.
        ViewPager guide = (ViewPager) root.getChildAt(root.getChildCount() - 1);
        assertEquals(3, guide.getAdapter().getCount());
        View button = guide.getChildAt(0).findViewById(R.id.tv_vp_splash_item);
        assertEquals("only the last page has the button", View.GONE, button.getVisibility());
        // 5 s is longer than the 3 s timer of a later start, which shows the guide sets no timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("the guide waits for its button", AppScreens.started(MainActivity.class));

        guide.setCurrentItem(2);
        AppScreens.idle();
        View enter = null;
        // The pager's children are not in page order, so every laid-out page is searched for the
        // visible button.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View candidate = guide.getChildAt(i).findViewById(R.id.tv_vp_splash_item);
            enter = candidate.getVisibility() == View.VISIBLE ? candidate : enter;
        }
        enter.performClick();
        assertNotNull(AppScreens.started(MainActivity.class));
        assertTrue(launch.isFinishing());
        assertEquals("have", SpManager.getInstance().getString("isFirstRhinoStart"));
    }

    @Test
    public void laterStartEntersMainAfterThreeSecondsEvenWithStorageDenied() {
        SpManager.getInstance().setString("isFirstRhinoStart", "have");
        LaunchActivity launch = launch().setup().get();
        answer(launch, false);

        ViewGroup root = launch.findViewById(R.id.layout_root);
        // A later start adds no guide to the root.
        assertEquals("no guide", 0, root.getChildCount());
        // At 2800 ms the 3 s delay has not passed, so nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertNull(AppScreens.started(MainActivity.class));
        assertFalse(launch.isFinishing());
        // 200 ms more reaches exactly 3000 ms, and main starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(AppScreens.started(MainActivity.class));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void withoutNetworkTheNoNetworkScreenOpensInsteadOfMain() {
        SpManager.getInstance().setString("isFirstRhinoStart", "have");
        shadowOf(app).grantPermissions(STORAGE);
        // There is no active network when the launch happens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LaunchActivity launch = launch().setup().get();
        // Storage is already granted, so no request is made and the timer runs without answer.
        assertNull("granted already: nothing is asked", shadowOf(launch).getLastRequestedPermission());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent noNetwork = AppScreens.started(NoNetworkActivity.class);
        assertNotNull(noNetwork);
        assertTrue(launch.isFinishing());
        assertNull(AppScreens.started(MainActivity.class));
        // Opened for real to show the screen builds its content from the intent it was given.
        NoNetworkActivity screen = screens.open(NoNetworkActivity.class, noNetwork);
        assertNotNull(screen.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Test
    public void launchedAgainOverTheRunningTaskItOnlyCloses() {
        ActivityController<LaunchActivity> controller = launch();
        // Set before create, so the activity sees it is not the task root as it is created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        LaunchActivity launch = controller.create().get();
        assertTrue(launch.isFinishing());
        assertNull("no second permission request", shadowOf(launch).getLastRequestedPermission());
        // 4 s is past the 3 s delay, and main still does not start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(AppScreens.started(MainActivity.class));
    }
}
