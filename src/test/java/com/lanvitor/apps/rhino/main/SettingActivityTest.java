/*
 * Covers the logout flow of the settings screen. A signed-in user with a live chat socket opens
 * settings, cancels the confirmation dialog once and then confirms it. logOut runs the whole round
 * for one token and is repeated with fresh tokens; each round starts from the state the previous
 * one left. The server logout and the IM logout are awaited, because they finish after the screen
 * closes.
 */
package com.lanvitor.apps.rhino.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.main.user.UserInfoManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.AppHandler;
import standin.ChatHandler;

/** S-SettingActivity: the logout asks first; confirmed, the session ends, the user is forgotten and the login page opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final AppScreens screens = new AppScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    /**
     * Finds the dialog button with exactly this text. findViewsWithText also matches views that
     * only contain the text, so the exact comparison picks the intended one, and a missing button
     * fails the test.
     */
    private static View button(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void logoutAsksThenSignsOutAndReturnsToTheLoginPage() {
        for (int i = 0; i < 8; i++) { // the token once raced the request's send (half the tries lost it): eight logouts
            logOut("tok-set-" + i);
        }
    }

    private void logOut(String token) {
        // signIn returns the user's chat id, which is used to watch its socket.
        String me = AppScreens.signIn(token, "se" + System.nanoTime() + "_b_kim", null);
        // Waits for the chat login so the later IM logout check has a session to end.
        AppScreens.until("the IM login", () -> ChatHandler.get().socketsOf(me) == 1);
        SettingActivity settings = screens.open(SettingActivity.class, new Intent().setClassName("com.lanvitor.apps.rhino", SettingActivity.class.getName()));

        settings.findViewById(R.id.tv_setting_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shots.save(dialog.getWindow().getDecorView(), "app-settings-logout");
        button(dialog, "取消").performClick();
        // Cancel closes the dialog and leaves the stored token unchanged.
        assertFalse(dialog.isShowing());
        assertEquals(token, UserInfoManger.getToken());

        settings.findViewById(R.id.tv_setting_logout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        button(dialog, "退出登录").performClick();
        assertFalse(dialog.isShowing());
        // Confirming finishes the settings screen and starts the login web page.
        assertTrue(settings.isFinishing());
        Intent login = AppScreens.started(JarvisWebviewActivity.class);
        assertNotNull(login);
        assertTrue(login.getStringExtra("url").endsWith("#/preLogin"));
        // The stored token is cleared to empty, and the SDK account reports logged out straight
        // away.
        assertEquals("", UserInfoManger.getToken());
        assertFalse(Sdk.getLazyPattern().getAccountInfo().isLoggedIn());
        // The server logout and the chat logout both complete later, so they are polled.
        AppScreens.until("the server's logout of " + token, () -> !AppHandler.get().signedIn(token));
        AppScreens.until("the IM logout", () -> !IMClient.getInstance().isIMLogin());
    }
}
