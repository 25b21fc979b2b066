/*
 * Drives the WechatSharer and openWechat routes from a Robolectric activity and reads what reaches
 * WeChat. Each share is caught as the Intent started on the application and rebuilt into a
 * SendMessageToWX.Req, so the checks see the scene, media object and thumbnail the SDK sends.
 * Route answers are gathered in results, which stays empty until WeChat's reply comes back through
 * WXEntryActivity. Legacy graphics together with BitmapFactoryStandIn let the image steps decode
 * and scale real PNG files.
 */
package com.lanvitor.android.sdk.shareaction.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.shareaction.BitmapFactoryStandIn;
import com.lanvitor.android.sdk.shareaction.ShareApps;
import com.lanvitor.apps.rhino.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A-ShareEngine: WeChat shares through the WechatSharer route (the short-video screens' share),
 * each ending as the request the WeChat SDK hands to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapFactoryStandIn.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WechatSharerRouteTest {

    /**
     * Built through setup(), so it is created and resumed and can be the context the routes start
     * from.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every map the routes pass to their callback, in arrival order.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    private void call(String method, Object... params) {
        Router.parse(RouteIntent.createWithParams("WechatSharer", method, params)).call(activity, results::add);
    }

    private SendMessageToWX.Req share(String method, Object... params) {
        call(method, params);
        // The share ends by starting WeChat from the application context, so the Intent comes from
        // the application's shadow; await keeps polling because the image work runs off the main
        // thread. The Bundle constructor reads the request back from its extras.
        Intent toWeChat = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return new SendMessageToWX.Req(toWeChat.getExtras());
    }

    private void assertStopsTelling(String toast, String method, Object... params) {
        call(method, params);
        // Waits until the latest toast has exactly this text, then checks that nothing was
        // started, so a refused share never reaches WeChat.
        assertEquals(toast, ShareApps.await(() -> toast.equals(ShareApps.toast()) ? toast : null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Writes a solid blue PNG to a temp file and returns its path, which the routes take as
        // thumbURLString or shareImageURLString; PNG ignores the quality of 100.
        File file = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void eachRouteHandsItsMessageToWeChat() throws Exception {
        // Without WeChat installed with its certificate the SDK hands nothing over, so every
        // sharing test installs it first.
        ShareApps.install("com.tencent.mm");
        String thumb = image(200, 200);

        SendMessageToWX.Req page = share("shareToSession", "title", "宝马X3", "desc", "准新车",
                "shareURLString", "https://example.com/car/1", "thumbURLString", thumb);
        assertEquals(SendMessageToWX.Req.WXSceneSession, page.scene);
        assertEquals("https://example.com/car/1", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals("宝马X3", page.message.title);
        assertEquals("准新车", page.message.description);
        // The 200×200 thumbnail arrives as bytes within 64 × 1024 = 65,536.
        assertTrue(page.message.thumbData.length > 0 && page.message.thumbData.length <= 64 * 1024);

        SendMessageToWX.Req moments = share("shareToTimeline", "title", "宝马X3", "shareURLString", "https://example.com/car/1");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("https://example.com/car/1", ((WXWebpageObject) moments.message.mediaObject).webpageUrl);

        SendMessageToWX.Req text = share("shareTextToSession", "text", "今日到店新车 3 台");
        assertEquals("今日到店新车 3 台", ((WXTextObject) text.message.mediaObject).text);

        SendMessageToWX.Req mini = share("shareToMimiProgram", "miniProgramProps",
                "{\"miniTitle\":\"宝马X3\",\"miniURLString\":\"https://example.com/car/1\",\"userName\":\"gh_0123456789ab\","
                        + "\"path\":\"pages/car?id=1\",\"hdImageURLString\":\"" + thumb + "\",\"miniProgramTest\":true}");
        // the stand-in WeChat tells no supported API version, so the SDK sends the mini program as its web page
        assertEquals("https://example.com/car/1", ((WXWebpageObject) mini.message.mediaObject).webpageUrl);
        assertEquals("宝马X3", mini.message.title);
        // No route has answered yet, because the share result is delivered only once WeChat
        // replies.
        assertTrue(results.isEmpty());
        // WeChat's answer to the mini program reaches the route's caller
        SendMessageToWX.Resp done = new SendMessageToWX.Resp();
        done.errCode = BaseResp.ErrCode.ERR_OK;
        // Feeding ERR_OK into the app's WXEntryActivity.onResp passes the reply to the caller of
        // the mini program share, which gets shareResult 1.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(done);
        assertEquals(1, results.get(0).get("shareResult"));
    }

    @Test
    public void aLargeImageIsCompressedBeforeItIsShared() throws Exception {
        ShareApps.install("com.tencent.mm");
        SendMessageToWX.Req req = share("shareToSession", "shareImageURLString", image(5000, 3000));
        String shared = ((WXImageObject) req.message.mediaObject).imagePath;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shared, bounds);
        // 5000×3000 comes out as 1250×750, a quarter of each side; with inJustDecodeBounds,
        // decodeFile reads only the size, through BitmapFactoryStandIn.
        assertEquals(1250, bounds.outWidth);
        assertEquals(750, bounds.outHeight);
        assertTrue(req.message.thumbData.length <= 64 * 1024);
    }

    @Test
    public void aShareWithoutWeChatOrWithoutTitleStops() {
        // Checked before WeChat is installed; the next check, after installing it, shows that a
        // page share also needs a title.
        assertStopsTelling("您还没有安装微信", "shareToSession", "title", "宝马X3", "shareURLString", "https://example.com/car/1");
        ShareApps.install("com.tencent.mm");
        assertStopsTelling("分享标题不能为空", "shareToSession", "shareURLString", "https://example.com/car/1");
        assertTrue(results.isEmpty());
    }

    @Test
    public void openWechatOpensItsScannerOrHome() {
        Router.start(activity, RouteIntent.createWithParams("openWechat", "qrScan"));
        assertEquals("您还没有安装微信", ShareApps.toast());

        ShareApps.install("com.tencent.mm");
        Router.start(activity, RouteIntent.createWithParams("openWechat", "qrScan"));
        // Router.start was given the activity, so the Intent is read from the activity's shadow
        // rather than the application's.
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", scanner.getComponent().getClassName());
        assertTrue(scanner.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));
        Router.start(activity, RouteIntent.createWithParams("openWechat", "home"));
        // The home variant opens WeChat with no extras at all, unlike the scanner's shortcut flag.
        assertEquals(null, shadowOf(activity).getNextStartedActivity().getExtras());
    }
}
