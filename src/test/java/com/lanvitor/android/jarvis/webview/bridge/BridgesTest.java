/*
 * Checks the web container's bridges through the test's Page helper: each test opens a page by
 * route, calls a bridge by name with a JSON body, and reads the answer by decoding the JavaScript
 * last loaded into the web view with replyData or event. A name no handler answers leaves the last
 * loaded JavaScript as it was, which is how tests show a name is not registered or was taken off.
 * Beyond replies, the tests check each bridge's effect on the activity: title bar views, started
 * intents and activity results, dialogs, a popup menu, the clipboard, orientation, background
 * colour and files unpacked into the app's files dir.
 */
package com.lanvitor.android.jarvis.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.Page;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.connectors.BridgeProcessor;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.jarvis.webview.connectors.NetworkNotifier;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.JarvisHandler;

/**
 * The page's bridges (B- jobs), each called the way a page calls it: the jockey:// URL its call
 * makes reaches the handler registered under the bridge's name, and the answer is the JavaScript
 * that native code loads into the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {

    /**
     * Every test opens this URL except the H5 zip test, which starts from an asset file URL.
     */
    private static final String URL = "https://m.rhino.example/order";

    @Test
    public void aBridgeAnswersUnderItsNameAndNotUnderItsFactoryKey() {
        // Page.open takes the route's extras as key/value pairs, here only the url.
        Page page = Page.open("url", URL);
        Map<?, ?> version = (Map<?, ?>) Page.replyData(page.call("JockeyVersionBridge", "{}"));
        assertEquals("android", version.get("platform"));

        // call returns the page's last loaded JavaScript; when no handler answers, that is still
        // the value from before, so equality with before means nothing ran.
        String before = page.lastLoaded();
        // changeTitleBarStyle gets no answer, while JarvisChangeTitleBarStyle applies the colour:
        // #00FF00 becomes the opaque 0xFF00FF00 background checked below.
        assertEquals(before, page.call("changeTitleBarStyle", "{\"bgColor\":\"#00FF00\"}"));
        assertEquals(before, page.call("NoSuchBridge", "{}"));
        page.call("JarvisChangeTitleBarStyle", "{\"bgColor\":\"#00FF00\"}");
        assertEquals(0xFF00FF00, ((ColorDrawable) page.activity.findViewById(R.id.jarvis_title).getBackground()).getColor());
    }

    @Test
    public void aBridgeTakenOffThePageNoLongerAnswersIt() {
        Page page = Page.open("url", URL);
        String answered = page.call("JockeyVersionBridge", "{}");
        assertNotNull(Page.replyData(answered));
        // After offBridge takes the handler off this web view, a second call leaves the first
        // answer as the last loaded JavaScript, so nothing new was loaded.
        BridgeProcessor.getInstance().offBridge(page.webView, "JockeyVersionBridge");
        assertEquals(answered, page.call("JockeyVersionBridge", "{}"));
    }

    @Test
    public void titleBarBridgesChangeTheNavBarAndItsButtonsReachThePage() {
        Page page = Page.open("url", URL);
        // SetWebViewTitle reads "title" and JarvisChangeWebViewTitle reads "text"; both set the
        // same navigation title.
        page.call("SetWebViewTitle", "{\"title\":\"订单详情\"}");
        assertEquals("订单详情", text(page, R.id.jarvis_webview_navigation_title));
        page.call("JarvisChangeWebViewTitle", "{\"text\":\"已付款\"}");
        assertEquals("已付款", text(page, R.id.jarvis_webview_navigation_title));

        // show is the string "1"; the close bar fills the second lead button slot, and
        // JarvisDeleteButton with leadMode and position 1 removes that view, so findViewById
        // returns null.
        page.call("SetCloseBar", "{\"show\":\"1\",\"title\":\"关闭\"}");
        assertEquals("关闭", text(page, R.id.jarvis_webview_navigation_lead_button_second));
        page.call("JarvisDeleteButton", "{\"mode\":\"leadMode\",\"position\":\"1\"}");
        assertNull(page.activity.findViewById(R.id.jarvis_webview_navigation_lead_button_second));

        page.call("SetRightBar", "{\"show\":\"1\",\"title\":\"更多\"}");
        // Tapping the right bar sends RightBarEvent to the page; Page.event gives the event name
        // first.
        page.activity.findViewById(R.id.jarvis_webview_navigation_tail_button_first).performClick();
        assertEquals("RightBarEvent", Page.event(page.lastLoaded())[0]);
        // show "0" removes the tail button from the layout.
        page.call("SetRightBar", "{\"show\":\"0\"}");
        assertNull(page.activity.findViewById(R.id.jarvis_webview_navigation_tail_button_first));

        // The next page, with no nav settings of its own, opens with the default (empty) title.
        assertEquals("", text(Page.open("url", URL + "/next"), R.id.jarvis_webview_navigation_title));
    }

    @Test
    public void aButtonUpdateWithAnEmptySizeStillSetsTheButtons() {
        Page page = Page.open("url", URL);
        // An empty size string must not stop the update: position 0 in tailMode fills the first
        // tail button, position 1 in leadMode the second lead button.
        page.call("JarvisUpdateButton", "{\"mode\":\"tailMode\",\"size\":\"\",\"btn\":[{\"text\":\"分享\",\"position\":\"0\"}]}");
        assertEquals("分享", text(page, R.id.jarvis_webview_navigation_tail_button_first));
        page.call("JarvisUpdateButton", "{\"mode\":\"leadMode\",\"size\":\"\",\"btn\":[{\"text\":\"关闭\",\"position\":\"1\"}]}");
        assertEquals("关闭", text(page, R.id.jarvis_webview_navigation_lead_button_second));
    }

    @Test
    public void vcBridgesPassDataAndResultsBetweenPagesAndTheirOpeners() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", "9");
        // The map passed as the route's data extra is what GetWebVCDataBridge hands back.
        Page page = Page.open("url", URL, "data", data);
        assertEquals("9", ((Map<?, ?>) Page.replyData(page.call("GetWebVCDataBridge", "{}"))).get("orderId"));

        // The callback bridge answers success to the page and passes its body to the route caller,
        // seen as the newest routeResults entry.
        Map<?, ?> reached = (Map<?, ?>) Page.replyData(page.call("JarvisWebviewCallbackBridge", "{\"paid\":true}"));
        assertEquals(true, reached.get("success"));
        assertEquals(true, page.routeResults.get(page.routeResults.size() - 1).get("paid"));

        // PushWebVCBridge starts another container activity for result, carrying the url and the
        // data serialised to a JSON string; the result's Tower_h5_data extra is then loaded into
        // this page as the reply.
        page.call("PushWebVCBridge", "{\"url\":\"https://m.rhino.example/pay\",\"data\":{\"amount\":\"3\"}}");
        ShadowActivity.IntentForResult pushed = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(JarvisWebviewActivity.class.getName(), pushed.intent.getComponent().getClassName());
        assertEquals("https://m.rhino.example/pay", pushed.intent.getStringExtra("Tower_EXTRA_URL"));
        assertEquals("{\"amount\":\"3\"}", pushed.intent.getStringExtra("Tower_h5_data"));
        shadowOf(page.activity).receiveResult(pushed.intent, Activity.RESULT_OK, new Intent().putExtra("Tower_h5_data", "paid"));
        assertEquals("paid", Page.replyData(page.lastLoaded()));

        // The close action finishes the activity.
        page.call("ControlWebVCBridge", "{\"action\":\"close\"}");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void controlWebVcShowsTheShareAndBackButtons() {
        Page page = Page.open("url", URL);
        // ShowShare puts a 分享 button in the first tail slot whose tap sends RightSubBarEvent, a
        // different event from SetRightBar's RightBarEvent.
        page.call("ControlWebVCBridge", "{\"action\":\"ShowShare\"}");
        assertEquals("分享", text(page, R.id.jarvis_webview_navigation_tail_button_first));
        page.activity.findViewById(R.id.jarvis_webview_navigation_tail_button_first).performClick();
        assertEquals("RightSubBarEvent", Page.event(page.lastLoaded())[0]);

        // showBack puts an image view in the second lead slot; hideBack removes it.
        page.call("ControlWebVCBridge", "{\"action\":\"showBack\"}");
        assertTrue(page.activity.findViewById(R.id.jarvis_webview_navigation_lead_button_second) instanceof ImageView);
        page.call("ControlWebVCBridge", "{\"action\":\"hideBack\"}");
        assertNull(page.activity.findViewById(R.id.jarvis_webview_navigation_lead_button_second));
    }

    @Test
    public void triggleWebVcCallbackGivesThePagesDataToTheOpener() {
        Page page = Page.open("url", URL);
        // The bridge body is set verbatim as the activity result's Tower_h5_data.
        page.call("TriggleWebVCCallbackBridge", "{\"paid\":true}");
        assertEquals("{\"paid\":true}", shadowOf(page.activity).getResultIntent().getStringExtra("Tower_h5_data"));
    }

    @Test
    public void openAndPopAndPushVcOpenANativeRouteProtocol() {
        Page page = Page.open("url", URL);
        // The key has no stored value, so only that an answer comes back matters; the same
        // protocol and data through PopAndPushVCBridge must give an equal answer and also finish
        // the current page.
        Map<?, ?> opened = (Map<?, ?>) Page.replyData(page.call("OpenVCBridge",
                "{\"protocol\":\"rhino://get/memory\",\"data\":{\"key\":\"no-such-key\"}}"));
        assertNotNull(opened);

        Object popped = Page.replyData(page.call("PopAndPushVCBridge",
                "{\"protocol\":\"rhino://get/memory\",\"data\":{\"key\":\"no-such-key\"}}"));
        assertEquals(opened, popped);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void moduleHandlerServesSystemProtocolsAndForwardsOthersToTheRouter() {
        Page page = Page.open("url", URL);
        // wirelessCopy answers result "0" and puts the content on the system clipboard.
        Map<?, ?> copied = (Map<?, ?>) Page.replyData(page.call("moduleHandler",
                "{\"protocol\":\"rhino://open/wirelessCopy\",\"data\":{\"content\":\"单号 42\"}}"));
        assertEquals("0", copied.get("result"));
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("单号 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // wirelessDeviceData reports systemName Android.
        Map<?, ?> device = (Map<?, ?>) Page.replyData(page.call("moduleHandler", "{\"protocol\":\"rhino://open/wirelessDeviceData\"}"));
        assertEquals("Android", device.get("systemName"));

        // systemUrl starts an ACTION_VIEW intent for the given url.
        page.call("moduleHandler", "{\"protocol\":\"rhino://open/systemUrl\",\"data\":{\"url\":\"https://m.rhino.example/help\"}}");
        Intent browser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.rhino.example/help", browser.getDataString());

        // The active network is set to connected mobile LTE before wirelessCheckPlayVideo, which
        // then shows a dialog; tapping its positive button answers result "0" once the looper has
        // run.
        ConnectivityManager connectivity = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        page.call("moduleHandler", "{\"protocol\":\"rhino://open/wirelessCheckPlayVideo\"}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Page.idle();
        assertEquals("0", ((Map<?, ?>) Page.replyData(page.lastLoaded())).get("result"));

        // The protocol form and the moduleName/moduleSelector pair (memory, get) reach the same
        // handler and give equal answers.
        Object byProtocol = Page.replyData(page.call("moduleHandler", "{\"protocol\":\"rhino://get/memory\",\"data\":{\"key\":\"k\"}}"));
        Object byModule = Page.replyData(page.call("moduleHandler",
                "{\"moduleName\":\"memory\",\"moduleSelector\":\"get\",\"data\":{\"key\":\"k\"}}"));
        assertNotNull(byProtocol);
        assertEquals(byProtocol, byModule);
    }

    @Test
    public void alertAnswersTheButtonTapped() {
        Page page = Page.open("url", URL);
        // The dialog's positive button answers action 1; numbers in the decoded reply are Doubles,
        // so it is compared with 1.0.
        String before = page.call("AlertBridge", "{\"title\":\"取消订单\",\"message\":\"确定取消？\",\"cancel\":\"再想想\",\"other\":\"取消订单\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Page.idle();
        assertFalse(dialog.isShowing());
        assertEquals(1.0, ((Map<?, ?>) Page.replyData(page.lastLoaded())).get("action"));
    }

    @Test
    public void downloadedH5ZipIsUnzippedAndThePageLoadedFromFile() throws Exception {
        // Builds shop/index.html in a fresh temp dir and serves it zipped at /h5/shop.zip, which
        // the bridge is given under /files/h5/shop.zip.
        File dir = new File(System.getProperty("java.io.tmpdir"), "jarvis-h5-" + System.nanoTime());
        new File(dir, "shop").mkdirs();
        Files.write(new File(dir, "shop/index.html").toPath(), "<h1>shop</h1>".getBytes("UTF-8"));
        JarvisHandler.get().putFile("/h5/shop.zip", JarvisHandler.zip(dir));
        // Starting from an asset URL means any change of load URL shows the unzip has finished.
        Page page = Page.open("url", "file:///android_asset/shop/index.html");

        page.call("DownLoadH5Handler", "{\"url\":\"" + JarvisHandler.get().url("/files/h5/shop.zip") + "\"}");
        // Polls up to 100 times, 50 ms apart (about five seconds), running posted work each round,
        // until the page leaves the asset URL.
        for (int i = 0; i < 100 && page.fragment.getLoadUrl().startsWith("file:///android_asset/"); i++) {
            Thread.sleep(50);
            Page.idle();
        }
        String filesDir = page.activity.getFilesDir().getAbsolutePath();
        // The zip is unpacked into the app's files dir keeping its shop/ folder, and the page
        // reloads from the unpacked file.
        assertEquals("file://" + filesDir + "/shop/index.html", page.fragment.getLoadUrl());
        assertTrue(new File(filesDir, "shop/index.html").isFile());
    }

    @Test
    public void pageControlBridgesActOnTheContainer() {
        Page page = Page.open("url", URL);
        // show true with action start reloads the web view once.
        page.call("JarvisSetRefreshEnable", "{\"show\":true,\"action\":\"start\"}");
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        page.call("changeOrientation", "{\"orientation\":\"landscape\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
        page.call("SetJarvisWebViewBackground", "{\"color\":\"#FF0000\"}");
        // The colour lands on the refresh container: #FF0000 as the opaque 0xFFFF0000.
        assertEquals(0xFFFF0000, ((ColorDrawable) page.activity.findViewById(R.id.refresh_jarvis).getBackground()).getColor());
        assertTrue(((Map<?, ?>) Page.replyData(page.call("SCCGetWebData", "{}"))).containsKey("statusBarHeight"));

        // After this page is tagged cart, StackManager with tag order finishes it with RESULT_OK
        // and the requested tag in the result's tagStr.
        page.call("SetWebViewTagBridge", "{\"tagStr\":\"cart\"}");
        page.call("StackManager", "{\"tagStr\":\"order\"}");
        assertTrue(page.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page.activity).getResultCode());
        assertEquals("order", shadowOf(page.activity).getResultIntent().getStringExtra("tagStr"));
    }

    @Test
    public void webNetworkRecordsReachTheAppsListeners() {
        Page page = Page.open("url", URL);
        final List<NetworkNotifier.Network> seen = new ArrayList<>();
        // The listener goes on the default config, so it receives each record WebNetworkNotify
        // parses from the page.
        JarvisWebviewConfig.getDefault().addNetworkNotifyListener(new NetworkNotifier.OnNetworkNotifyListener() {
            @Override
            public void onNotified(NetworkNotifier.Network network) {
                seen.add(network);
            }
        });
        page.call("WebNetworkNotify", "{\"request\":{\"method\":\"GET\",\"url\":\"https://api.rhino.example/x\"},"
                + "\"response\":{\"statusCode\":500}}");
        // The URL and statusCode come from the nested request and response objects of the body.
        assertEquals("https://api.rhino.example/x", seen.get(0).request.url);
        assertEquals(500, seen.get(0).response.statusCode);
    }

    @Test
    public void appStateAndDecodeDataShapeTheAnswers() {
        Page page = Page.open("url", URL);
        assertNotNull(((Map<?, ?>) Page.replyData(page.call("getAppState", "{}"))).get("state"));
        // After decode true, the next reply's JavaScript contains "encode":true; after decode
        // false, replyData again reads platform from it.
        page.call("DecodeDataBridge", "{\"decode\":true}");
        assertTrue(page.call("JockeyVersionBridge", "{}").contains("\"encode\":true"));
        page.call("DecodeDataBridge", "{\"decode\":false}");
        assertEquals("android", ((Map<?, ?>) Page.replyData(page.call("JockeyVersionBridge", "{}"))).get("platform"));
    }

    @Test
    public void moreMenuAsksThePageForItsItemsAndSendsTheTappedOne() {
        Page page = Page.open("url", URL);
        // H5MoreBridge asks the page for its menu with moreInfoBridge; the second element is the
        // callback id that answer uses to reply with the items.
        Object[] asked = Page.event(page.call("H5MoreBridge", "{}"));
        assertEquals("moreInfoBridge", asked[0]);
        page.answer((Integer) asked[1], "{\"items\":[{\"id\":7,\"text\":\"收藏\",\"image\":\"\"}]}");

        // The menu appears in a popup; measure and layout give its RecyclerView a size so view
        // holders exist to click.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        RecyclerView down = sheet.getContentView().findViewById(R.id.recy_down);
        down.measure(0, 0);
        down.layout(0, 0, 1000, 300);
        // One item sent gives two adapter rows; tapping the first sends moreActionBridge with the
        // item's id, 7 decoded as 7.0.
        assertEquals(2, down.getAdapter().getItemCount());
        down.findViewHolderForAdapterPosition(0).itemView.performClick();
        Object[] action = Page.event(page.lastLoaded());
        assertEquals("moreActionBridge", action[0]);
        assertEquals(7.0, ((Map<?, ?>) action[2]).get("id"));
    }

    @Test
    public void webImageCaptureAnswersWhetherItCouldCaptureTheRegion() {
        Page page = Page.open("url", URL);
        // Robolectric's web view takes no size (its provider sets no frame), so there is nothing to capture.
        Map<?, ?> result = (Map<?, ?>) Page.replyData(page.call("SCCWebImageCapture", "{\"x\":0,\"y\":0,\"width\":20,\"height\":10,\"delay\":0}"));
        // success is a number in the reply, decoded as 0.0.
        assertEquals(0.0, result.get("success"));
        assertEquals("截图失败", result.get("message"));
    }

    @Test
    public void mapBridgeWithoutAMapAppSaysSo() {
        Page page = Page.open("url", URL);
        // With no app able to handle the map request, the bridge only shows a toast.
        page.call("MapBridge", "{\"keyword\":\"北京南站\"}");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未安装地图应用"));
    }

    /**
     * Reads a title bar view's text by id; throws if that view was removed from the layout.
     */
    private static String text(Page page, int id) {
        return ((TextView) page.activity.findViewById(id)).getText().toString();
    }
}
