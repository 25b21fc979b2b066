/*
 * Shows SharePopupWindow over a bare activity and checks its callbacks. Taps on friends and
 * download reach the OnShareClick listener in order, and the sheet stays open. Only the cancel
 * view dismisses it. The listener is set before the sheet is shown, so no tap is missed.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * S-SharePopupWindow (nothing in the app opens it): the share sheet at a screen's bottom hands its
 * friends and download taps to its listener and stays; cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    private final AppScreens screens = new AppScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    @Test
    public void theSheetTellsItsTapsAndCancelClosesIt() {
        Activity screen = screens.open(Activity.class, null);
        SharePopupWindow sheet = new SharePopupWindow(screen);
        List<String> taps = new ArrayList<>();
        sheet.setOnShareClick(new SharePopupWindow.OnShareClick() {
            @Override
            public void onFriendsClick() {
                taps.add("friends");
            }

            @Override
            public void onDownloadClick() {
                taps.add("download");
            }
        });
        sheet.showAtLocation(screen.getWindow().getDecorView());
        // Robolectric records the most recent popup shown on the application, and its content view
        // holds the sheet's buttons.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Lets layout finish before the screenshot is taken.
        AppScreens.idle();
        Shots.save(content.getRootView(), "shortvideo_share_sheet");

        content.findViewById(R.id.ll_we_chat_friends).performClick();
        content.findViewById(R.id.ll_share_download).performClick();
        // The list holds both taps in order, which shows each listener method ran once.
        assertEquals(List.of("friends", "download"), taps);
        assertTrue(sheet.isShowing());
        content.findViewById(R.id.tv_share_cancel).performClick();
        assertFalse(sheet.isShowing());
    }
}
