/*
 * Opens the share panel through the shareHandler open route from a plain activity and works it as
 * a user would: reading channel labels, clicking entries, following the intent a click starts into
 * QQShareActivity or the request sent to the DDShare engine, and checking the answer maps that
 * reach the route callback. The helpers find the panel as the latest popup window, and its entries
 * by view id and by the operator_text label. The ShareHandler, TrackHandler and DDShare engine
 * objects record the requests they receive, and the tests read them back. Many steps poll with
 * ShareApps.await because a click's work is not done within one looper idle; the QQ tests also
 * edit the started intent to reach each failure path.
 */
package com.lanvitor.android.sdk.pureshare.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.pureshare.R;
import com.lanvitor.android.sdk.shareaction.ShareApps;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.activity.QQShareActivity;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.ddshare.DDShareActivity;
import com.tencent.connect.share.QQShare;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ShareHandler;
import standin.TrackHandler;

/**
 * A-ShareOpen: the share panel as the shareHandler route opens it (Cuckoo's share, the web pages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class ShareOpenRouterTest {

    /**
     * Built fresh for each test instance; the panel opens from it and answers collect in results.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, Object>> results = new ArrayList<>();

    /**
     * Params alternate key and value; the idle lets the panel show, and the assertion fails at
     * once if it did not.
     */
    private View open(Object... params) {
        Router.parse(RouteIntent.createWithParams("shareHandler", "open", params)).call(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /**
     * Reads the visible label of each child of the given row, in display order.
     */
    private static List<String> names(View panel, int row) {
        List<String> names = new ArrayList<>();
        ViewGroup list = (ViewGroup) panel.findViewById(row);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.operator_text)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the first entry in the social row whose label equals name; if no entry matches, the
     * test fails with a message naming it.
     */
    private static void click(View panel, String name) {
        ViewGroup list = (ViewGroup) panel.findViewById(R.id.rv_popview_share_mob_social);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.operator_text)).getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in the panel");
    }

    @Test
    public void panelListsItsChannelsAndQQsAnswerReachesTheCaller() {
        // Registers the QQ package with ShareApps before the panel opens.
        ShareApps.install("com.tencent.mobileqq");
        View panel = open("title", "宝马X3 2019款", "content", "准新车，无事故", "url", "https://example.com/car/1",
                "isTitleHidden", true,
                "channels", Arrays.asList("SCCWechatSession", "SCCWechatTimeline", "SCCQQSession", "SCCDingTalk", "SCCCopyLink"));
        Shots.save(panel.getRootView(), "share_panel");
        // Labels follow the order of the channels list: five codes give five entries.
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ", "钉钉", "复制链接"), names(panel, R.id.rv_popview_share_mob_social));
        // With isTitleHidden set to true, the editable title area is gone.
        assertEquals(View.GONE, panel.findViewById(R.id.ll_edit_share_info_content).getVisibility());

        click(panel, "QQ");
        // The click's start of QQShareActivity is not seen at once, so await polls until an intent
        // appears.
        Intent toQQ = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("qq:imageText", toQQ.getStringExtra(QQShareActivity.KEY_SHARE_PROTOCOL));
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, toQQ).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(qq).getNextStartedActivityForResult();
        assertEquals("宝马X3 2019款", request.intent.getStringExtra(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("准新车，无事故", request.intent.getStringExtra(QQShare.SHARE_TO_QQ_SUMMARY));
        // The target URL gets sharechannel=qq appended as a query parameter.
        assertEquals("https://example.com/car/1?sharechannel=qq", request.intent.getStringExtra(QQShare.SHARE_TO_QQ_TARGET_URL));

        // Feeding RESULT_OK back for the pending request completes the share and triggers the
        // answer to the caller.
        shadowOf(qq).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(276, results.get(0).get("sharePlatform"));
        assertEquals(1, results.get(0).get("shareResult"));
        assertTrue(qq.isFinishing());
        assertEquals("分享成功", ShareApps.toast());
    }

    /** An icon that is neither a resource id, a URL nor a path: the caller hears the error and nothing goes to QQ. */
    @Test
    public void qqIsNotAskedWhenTheIconIsNoResourceId() {
        ShareApps.install("com.tencent.mobileqq");
        View panel = open("title", "宝马X3 2019款", "url", "https://example.com/car/5", "image", "car_icon",
                "isTitleHidden", true, "channels", Arrays.asList("SCCQQSession"));
        click(panel, "QQ");
        Intent toQQ = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, toQQ).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The request the activity started is not addressed to the QQ package, so nothing was sent
        // there.
        assertNotEquals("com.tencent.mobileqq", shadowOf(qq).getNextStartedActivityForResult().intent.getPackage());
        assertTrue(qq.isFinishing());
        // Exactly one answer, with a shareResult of 0.
        assertEquals(1, results.size());
        assertEquals(276, results.get(0).get("sharePlatform"));
        assertEquals(0, results.get(0).get("shareResult"));
    }

    /** The QQ screen started a second time with the same intent finds no callback waiting: it ends without a crash. */
    @Test
    public void aQQScreenWithNoCallbackWaitingEndsQuietly() {
        ShareApps.install("com.tencent.mobileqq");
        View panel = open("title", "宝马X3 2019款", "url", "https://example.com/car/5", "image", "car_icon",
                "isTitleHidden", true, "channels", Arrays.asList("SCCQQSession"));
        click(panel, "QQ");
        Intent toQQ = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The first screen takes the waiting callback; the second one, built from the same intent,
        // finds none.
        Robolectric.buildActivity(QQShareActivity.class, toQQ).setup();
        shadowOf(Looper.getMainLooper()).idle();
        QQShareActivity again = Robolectric.buildActivity(QQShareActivity.class, toQQ).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        // Still one answer, so the second screen added none.
        assertEquals(1, results.size());
    }

    /** A protocol whose channel is neither qq nor qzone: the caller hears the error. */
    @Test
    public void aChannelOtherThanQQOrQzoneReportsTheError() {
        ShareApps.install("com.tencent.mobileqq");
        View panel = open("title", "宝马X3 2019款", "url", "https://example.com/car/6", "isTitleHidden", true,
                "channels", Arrays.asList("SCCQQSession"));
        click(panel, "QQ");
        Intent toQQ = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Replaces the protocol with one whose channel part, before the colon, is neither qq nor
        // qzone.
        toQQ.putExtra(QQShareActivity.KEY_SHARE_PROTOCOL, "tim:imageText");
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, toQQ).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qq.isFinishing());
        assertEquals(0, results.get(0).get("shareResult"));
    }

    /** Several images to a QQ friend, which QQ takes only for Qzone: the caller hears the error. */
    @Test
    public void severalImagesToAQQFriendReportTheError() {
        ShareApps.install("com.tencent.mobileqq");
        View panel = open("title", "宝马X3 2019款", "url", "https://example.com/car/7", "isTitleHidden", true,
                "channels", Arrays.asList("SCCQQSession"));
        click(panel, "QQ");
        Intent toQQ = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        toQQ.putExtra(QQShareActivity.KEY_SHARE_PROTOCOL, "qq:mutilImages")
                .putStringArrayListExtra(QQShareActivity.KEY_SHARE_DATA, new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")));
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, toQQ).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qq.isFinishing());
        assertEquals(0, results.get(0).get("shareResult"));
    }

    /** A share without car or link counts its click once. */
    @Test
    public void aClickWithoutCarOrLinkIsTrackedOnce() throws Exception {
        View panel = open("isTitleHidden", true, "channels", Arrays.asList("SCCCopyLink"));
        List<JSONObject> uploads = TrackHandler.get().uploads;
        // Uploads already recorded before the click are left out of the count.
        int before = uploads.size();
        click(panel, "复制链接");
        // An open page makes uploadData send at once, after any batch that the click filled.
        MobStat.onPageStart("flush", MobStat.PAGE_TYPE_ANDROID);
        MobStat.uploadData();
        // Waits until the newest upload's data holds the 10008 key, then scans every upload made
        // after the click.
        assertNotNull(ShareApps.await(() -> uploads.size() > before
                && uploads.get(uploads.size() - 1).optJSONObject("data").has("10008") ? true : null));
        int clicks = 0;
        for (int u = before; u < uploads.size(); u++) {
            // Events sit under the 10010 key; an upload without that array counts for nothing.
            JSONArray events = uploads.get(u).getJSONObject("data").optJSONArray("10010");
            for (int i = 0; events != null && i < events.length(); i++) {
                if ("YXGJ_PF_SHARE_COPY_URL_BTN".equals(events.getJSONObject(i).getString("eventId"))) {
                    clicks++;
                }
            }
        }
        // Exactly one copy-link click event across all new uploads.
        assertEquals(1, clicks);
    }

    @Test
    public void headerTakesTheScenesCopyFromTheServerAndAnEmptiedTitleStopsTheShare() {
        // Copy template for the carShare scene, with placeholders the panel fills from the route
        // params.
        ShareHandler.get().putCopy("carShare", "(#car)仅售(#carNum)台");
        View panel = open("url", "example.com/car/2", "scene", "carShare", "carSeriseModel", "奥迪A4L", "carNum", 3,
                "prefix", "1.5", "channels", Arrays.asList("SCCWechatSession", "SCCCopyLink"));
        EditText title = panel.findViewById(R.id.et_edit_share_info);
        // carSeriseModel fills (#car), carNum fills (#carNum), and prefix 1.5 becomes the
        // bracketed lead; await is needed because the copy arrives from the handler after open.
        assertEquals("【省1.5万】奥迪A4L仅售3台", ShareApps.await(() -> title.length() > 0 ? title.getText().toString() : null));
        // The copy request carried scene, carNum and the model under carModelName, in that order.
        assertTrue(ShareHandler.get().requests.get(0).contains("scene=carShare&carNum=3&carModelName=奥迪A4L"));
        Shots.save(panel.getRootView(), "share_panel_header");

        // Emptying the title blocks the share: a toast appears and the panel stays open.
        title.setText("");
        click(panel, "微信好友");
        assertEquals("标题不可以为空", ShareApps.toast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void cancelClosesThePanelAndTellsTheCaller() {
        View panel = open("url", "https://example.com/car/3", "isTitleHidden", true);
        panel.findViewById(R.id.popview_cancel).performClick();
        // Cancel closes the popup and answers the caller with isCancel true.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(true, results.get(0).get("isCancel"));
    }

    /** S-Share callback activities: DingTalk's answer on its result screen. */
    @Test
    public void aCancelOnDingTalksResultScreenReachesTheCaller() {
        // Registers the DDShare package with ShareApps before the panel opens.
        ShareApps.install(DDShareApiFactory.StandIn.DD_PACKAGE);
        View panel = open("title", "宝马X3 2019款", "url", "https://example.com/car/4", "isTitleHidden", true,
                "channels", Arrays.asList("SCCDingTalk"));
        click(panel, "钉钉");
        // The engine keeps every request it is sent; the test reads the last one.
        List<BaseReq> sent = ((DDShareApiFactory.StandIn) ShareEngine.getIDDAPIEngine()).requests;
        SendMessageToDD.Req req = (SendMessageToDD.Req) ShareApps.await(() -> sent.isEmpty() ? null : sent.get(sent.size() - 1));
        assertEquals("宝马X3 2019款", req.mMediaMessage.mTitle);
        // The link gets sharechannel=dd appended.
        assertEquals("https://example.com/car/4?sharechannel=dd", req.mMediaMessage.mMediaObject.mUrl);

        // An answer intent carrying the user-cancel error code, built straight into
        // DDShareActivity as the result screen would receive it.
        Intent answer = new Intent().putExtra(DDShareApiFactory.StandIn.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        DDShareActivity result = Robolectric.buildActivity(DDShareActivity.class, answer).setup().get();
        assertEquals(281, results.get(0).get("sharePlatform"));
        assertEquals(-1, results.get(0).get("shareResult"));
        assertTrue(result.isFinishing());
    }
}
