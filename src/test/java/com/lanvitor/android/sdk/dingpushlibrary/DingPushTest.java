/*
 * Tests Ding push messages shown in floating windows over the page in front. The helper ding
 * builds a message whose title, content and order protocol all carry its pushId. window idles the
 * main looper and returns the window-manager root view that holds a given view. A registered order
 * route records the ids the protocols open. The tests cover showing, opening through the button
 * and the router, reporting a read, confirming, hiding and re-showing across pause and resume,
 * refusal for another channel or no user, and queuing two messages.
 */
package com.lanvitor.android.sdk.dingpushlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.router.core.MethodInfo;
import com.lanvitor.android.router.core.RouteModules;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.lanvitor.android.sdk.dingpushlibrary.manager.DingPush;
import com.lanvitor.android.sdk.dingpushlibrary.manager.DingPushManager;
import com.lanvitor.android.sdk.dingpushlibrary.model.DingPushMessageModel;
import com.lanvitor.android.sdk.dingpushlibrary.window.ConfirmReceiveWindow;
import com.lanvitor.android.sdk.dingpushlibrary.window.DingPushWindow;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import standin.PushHandler;

/** A-DingPush (R-dingpush, R-loadFinish): a Ding push queued and shown over the page in front, opened, its reach reported and confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class)
public class DingPushTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static DingPushMessageModel ding(String pushId, String channel) {
        // The pushId appears in the title, the content and the order protocol, so each message can
        // be told apart on screen and by the route it opens.
        return new DingPushMessageModel.Builder().setChannel(channel).setPushId(pushId).setTitle("New order " + pushId)
                .setContent("Order " + pushId + " waits for you").setProtocol("rhino://open/order?id=" + pushId).create();
    }

    /** The window on the screen that holds the view, or null. */
    private View window(int viewId) {
        // Windows are added and removed through posted work, so the looper is idled before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's window-manager shadow lists the root views currently added to the screen.
        ShadowWindowManagerImpl screen = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View window : screen.getViews()) {
            if (window.findViewById(viewId) != null) {
                return window;
            }
        }
        return null;
    }

    @Test
    public void dingIsShownOnThePageInFrontOpenedAndItsReachReported() {
        Pushes.signIn("u-ding-1", "tok");
        final List<String> opened = new ArrayList<>();
        // An order module whose open method records its id, so the test sees which order each Ding
        // protocol opened.
        RouteModules.newEmptyModule("order").addMethod(false, Void.TYPE, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("id", String.class, false)}, params -> {
                    opened.add((String) params.get("id"));
                    return Void.TYPE;
                });
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // With a page in front and a user signed in, the message is allowed to show at once.
        assertEquals(DingPush.RECEIVE_ALLOW_SHOW_DING, DingPush.initReceiveData(ding("88", "rhino")));
        View window = window(R.id.dingpush_title);
        Shots.save(window, "dingpush-window");
        assertEquals("New order 88", ((TextView) window.findViewById(R.id.dingpush_title)).getText().toString());
        assertEquals("Order 88 waits for you", ((TextView) window.findViewById(R.id.dingpush_content)).getText().toString());

        // The "now" button opens the message's protocol, which calls order open with id 88.
        window.findViewById(R.id.dingpush_now).performClick();
        assertEquals("88", opened.get(0));
        // the route a page opens a Ding protocol with
        Router.start(home, "rhino://open/dingpush?url=" + Uri.encode("rhino://open/order?id=89"));
        // The inner protocol is passed Uri-encoded as the url parameter, so its own ? and = stay
        // part of that value; the router opens it as order id 89.
        assertEquals("89", opened.get(1));
        assertFalse(DingPushWindow.isWindowShow);
        // Opening the message removes its window.
        assertNull(window(R.id.dingpush_title));

        // the page it opened reports that it rendered (type 3: read, then the confirm state)
        DingPush.callDingPushEvent(home, "rhino://open/order?id=88&dingPush=1&pushId=88&type=3");
        // Pushes.until keeps polling until the readPush request, carrying pushId 88, has reached
        // the server.
        Pushes.until(() -> !PushHandler.get().requestsTo("/thor/api/pushReachAPI/readPush.json").isEmpty());
        assertEquals("88", PushHandler.get().requestsTo("/thor/api/pushReachAPI/readPush.json").get(0).params.get("pushId"));
        // After the read is reported, a confirm window appears.
        Pushes.until(() -> window(R.id.dingpush_confirm_btn) != null);
        View confirm = window(R.id.dingpush_confirm_btn);
        Shots.save(confirm, "dingpush-confirm");
        confirm.findViewById(R.id.dingpush_confirm_btn).performClick();
        // The click sends the confirm, and the server records it under pushId 88.
        Pushes.until(() -> PushHandler.get().confirmed.containsKey("88"));
        // confirmed: the window says so, with no button
        Pushes.until(() -> window(R.id.dingpush_confirm_btn).findViewById(R.id.dingpush_confirm_btn).getVisibility() == View.GONE);
        // The confirm window's text after confirming.
        assertEquals("已确认收到", ((TextView) window(R.id.dingpush_confirm_content).findViewById(R.id.dingpush_confirm_content)).getText().toString());
        // Removes the confirm window so that later tests start with an empty screen.
        ConfirmReceiveWindow.hideFloatingToast();
    }

    @Test
    public void dingWaitsForAnAllowedPageAndOtherChannelsOrNoUserAreRefused() {
        Pushes.signIn("u-ding-2", "tok");
        // no page in front (app in the background): kept, then shown on the next page
        assertEquals(DingPush.RECEIVE_FORBID_SHOW_DING, DingPush.initReceiveData(ding("90", "rhino")));
        // Nothing is drawn while no page is in front.
        assertNull(window(R.id.dingpush_title));
        // The first page that comes up shows the kept message.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("New order 90", ((TextView) window(R.id.dingpush_title).findViewById(R.id.dingpush_title)).getText().toString());
        // the app goes to the background: hidden for now, back when a page resumes
        page.pause().stop();
        // Stopping the page takes the window down.
        assertNull(window(R.id.dingpush_title));
        page.restart().resume();
        // Resuming the page brings the same message back.
        assertNotNull(window(R.id.dingpush_title));
        DingPushWindow.hideFloatingToast();

        // A message for another channel is refused.
        assertEquals(DingPush.RECEIVE_FAILED, DingPush.initReceiveData(ding("91", "other-app")));
        Pushes.signIn(null, null);
        // With no user signed in, even a rhino message is refused.
        assertEquals(DingPush.RECEIVE_FAILED, DingPush.initReceiveData(ding("92", "rhino")));
        assertNull(window(R.id.dingpush_title));
    }

    @Test
    public void twoDingsInTheBackgroundAreBothShown() {
        Pushes.signIn("u-ding-3", "tok");
        // The page is stopped before either message arrives, so both are kept rather than shown.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertEquals(DingPush.RECEIVE_FORBID_SHOW_DING, DingPush.initReceiveData(ding("93", "rhino")));
        assertEquals(DingPush.RECEIVE_FORBID_SHOW_DING, DingPush.initReceiveData(ding("94", "rhino")));
        page.restart().resume();
        // On resume, the first of the two kept messages is shown.
        assertEquals("New order 93", ((TextView) window(R.id.dingpush_title).findViewById(R.id.dingpush_title)).getText().toString());
        // "later" on the first: the second comes up
        window(R.id.dingpush_later).findViewById(R.id.dingpush_later).performClick();
        // Dismissing the first with "later" brings up the second.
        assertEquals("New order 94", ((TextView) window(R.id.dingpush_title).findViewById(R.id.dingpush_title)).getText().toString());
        page.pause().stop();
        DingPushWindow.hideFloatingToast();
        // Stops DingPushManager's timer along with hiding the window, at the end of the test.
        DingPushManager.stopTimer();
    }
}
