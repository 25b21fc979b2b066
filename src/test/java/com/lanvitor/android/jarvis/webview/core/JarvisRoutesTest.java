/*
 * Calls the container's routes directly, or through the nav bar's buttons, and checks the
 * JavaScript each loads into the page or whether the activity finishes. The jockey route's events
 * arrive as Page.event tuples. The back button's behavior depends on whether the page called
 * JockeyExistBridge first. The more route is a two-step exchange: a native event, the page's
 * answer, then a second event. The capture route answers its caller through a Callback.
 */
package com.lanvitor.android.jarvis.webview.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.jarvis.webview.Page;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.core.event.JarvisWebViewAppStatus;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.IntellijCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * R-jarvisWebviewJockey, R-jarvisWebviewNavigation and R-SCCWebImageCapture, called as their callers
 * call them: native code with the page's context, the nav bar's buttons with their fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class JarvisRoutesTest {

    @Test
    public void jockeyRouteSendsAnEventToTheCallersPage() {
        Page page = Page.open("url", "https://m.rhino.example/cart");
        // Sending with the page's activity as context delivers the event to that page's web view.
        IntellijCall.create("jarvisWebviewJockey", "send").put("bridgeName", "CartChanged")
                .put("param", Collections.singletonMap("count", "3")).call(page.activity);
        Object[] event = Page.event(page.lastLoaded());
        assertEquals("CartChanged", event[0]);
        // The param map arrives as the event data.
        assertEquals("3", ((Map<?, ?>) event[2]).get("count"));
    }

    @Test
    public void backButtonAsksAPageWithTheBridgeBeforeLeavingIt() {
        Page page = Page.open("url", "https://m.rhino.example/cart");
        // Without a prior JockeyExistBridge call, back finishes the activity at once.
        page.activity.findViewById(R.id.jarvis_webview_navigation_lead_button_first).performClick();
        assertTrue("a page without the bridge is left at once", page.activity.isFinishing());

        page = Page.open("url", "https://m.rhino.example/cart");
        // After this call, back sends GoBackEvent and waits for the page's answer.
        page.call("JockeyExistBridge", "{}");
        page.activity.findViewById(R.id.jarvis_webview_navigation_lead_button_first).performClick();
        Object[] asked = Page.event(page.lastLoaded());
        assertEquals("GoBackEvent", asked[0]);
        // goback 0 keeps the page open. Answering a later GoBackEvent with goback 1 finishes it.
        page.answer((Integer) asked[1], "{\"goback\":0}");
        assertFalse(page.activity.isFinishing());

        page.activity.findViewById(R.id.jarvis_webview_navigation_lead_button_first).performClick();
        page.answer((Integer) Page.event(page.lastLoaded())[1], "{\"goback\":1}");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void navigationRoutesActOnTheirPage() {
        Page page = Page.open("url", "https://m.rhino.example/cart");
        // The fragment in extra_data is the page the route acts on. shareClick sends
        // RightSubBarEvent.
        IntellijCall.create("jarvisWebviewNavigation", "shareClick").put("extra_data", page.fragment).call(page.activity);
        assertEquals("RightSubBarEvent", Page.event(page.lastLoaded())[0]);

        // moreClick first sends RightBarEvent. An answer with native 1 makes the container then
        // send moreInfoBridge.
        IntellijCall.create("jarvisWebviewNavigation", "moreClick").put("extra_data", page.fragment).call(page.activity);
        Object[] asked = Page.event(page.lastLoaded());
        assertEquals("RightBarEvent", asked[0]);
        page.answer((Integer) asked[1], "{\"native\":1}");
        assertEquals("moreInfoBridge", Page.event(page.lastLoaded())[0]);

        // closeClick needs only the activity and finishes it.
        IntellijCall.create("jarvisWebviewNavigation", "closeClick").call(page.activity);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void webImageCaptureRouteCapturesThePageInFront() {
        // JarvisWebViewAppStatus follows the activities of the process's first Application; the
        // tests make one Application each, so this one is followed as the app's would be.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(JarvisWebViewAppStatus.getInstance());
        Page page = Page.open("url", "https://m.rhino.example/poster");
        final List<Map<String, Object>> results = new ArrayList<>();
        // The result is read right after call() without idling, so the callback fires within the
        // call.
        IntellijCall.create("SCCWebImageCapture", "open").put("delay", 0).call(page.activity, new Callback() {
            @Override
            public void onResult(Map<String, Object> result) {
                results.add(result);
            }
        });
        // Robolectric's web view takes no size, so the page in front answers that it captured nothing.
        assertEquals("截图失败", results.get(0).get("message"));
    }
}
