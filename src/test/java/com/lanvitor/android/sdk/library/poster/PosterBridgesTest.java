/*
 * Registers a Page with PosterTowerPlugin before each test, using a 300×500 web view inside a
 * parent layout. Tests call bridges by name with flat key/value parameters. They check the effects
 * through PosterHandler and JarvisHandler, Robolectric's records of started activities, dialogs
 * and popups, the clipboard and MediaStore. After each test the plugin is destroyed and the picker
 * module added by hostPicker is removed, so no registration leaks into the next test.
 */
package com.lanvitor.android.sdk.library.poster;

import static com.lanvitor.android.sdk.library.poster.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lanvitor.android.router.core.RouteModules;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.carbrandselect.CarBrandActivity;
import com.lanvitor.android.sdk.library.poster.suportposter.tower.interfaces.ITowerEmulation;
import com.lanvitor.android.sdk.library.poster.suportposter.tower.interfaces.SubscribeCallback;
import com.lanvitor.android.sdk.pureshare.util.MediaStoreStandIn;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.shareaction.BitmapFactoryStandIn;
import com.lanvitor.android.sdk.shareaction.ShareApps;
import com.lanvitor.android.sdk.widget.Shots;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.JarvisHandler;
import standin.PosterHandler;

/**
 * S-PosterShare: a poster page registered with PosterTowerPlugin calls its bridges (posterSaveImage,
 * newPosterShareImage, posterShareImage), which run their routes: the page's picture saved to the gallery and
 * the server, or shared to WeChat with the server's copy texts; carBrandSelection and campaignQRCodeSelection open
 * the host app's pickers and hand their picks back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaStoreStandIn.class, BitmapFactoryStandIn.class})
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PosterBridgesTest {

    /** The poster page as a host's web container registers it: its bridges and the results they gave it. */
    static class Page implements ITowerEmulation {
        /**
         * Bridges are keyed by the name they were subscribed under, and results by the bridge that
         * set them; a later setResult for the same bridge replaces the earlier one.
         */
        final Map<String, SubscribeCallback> bridges = new HashMap<>();
        final Map<String, Map<String, Object>> results = new HashMap<>();

        /**
         * Lifecycle calls need no action here.
         */
        public void onCreate() {
        }

        public void onDestroy() {
        }

        public void subscribe(String bridge, SubscribeCallback callback) {
            bridges.put(bridge, callback);
        }

        public void setResult(String bridge, Map<String, Object> result) {
            results.put(bridge, result);
        }

        /**
         * Parameters alternate key and value, e.g. ("posterId", "P1") gives {posterId=P1}. A
         * bridge that was never subscribed makes get return null, so the call throws
         * NullPointerException.
         */
        void call(String bridge, String... params) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < params.length; i += 2) {
                map.put(params[i], params[i + 1]);
            }
            bridges.get(bridge).call(map);
        }
    }

    // PosterHandler.get() returns one shared server; it is cleared before each test so share infos
    // and brands from earlier tests are gone.
    private final PosterHandler server = PosterHandler.get();
    private final Page page = new Page();
    private Activity activity;

    @Before
    public void registerThePage() {
        server.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        WebView webView = new WebView(activity);
        webView.setBackgroundColor(Color.YELLOW);
        parent.addView(webView, new FrameLayout.LayoutParams(300, 500));
        activity.setContentView(parent);
        // Measures and lays out the parent explicitly at 300×500 so it and the web view have a
        // size when the plugin receives them.
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 500);
        // The page, the web view and its parent are all handed over; page.call later relies on the
        // bridges that registration makes available.
        PosterTowerPlugin.onCreate(page, webView, parent);
    }

    @After
    public void unregister() {
        PosterTowerPlugin.onDestroy();
        // Only the picker module that hostPicker can add is removed here.
        RouteModules.remove("poster168CampaignQRCodeSelection");
    }

    /** The host app's page behind route module.open, which the tree lacks: it answers the pick; returns its openings. */
    private static List<Map<String, Object>> hostPicker(String module, final Map<String, Object> pick) {
        final List<Map<String, Object>> opened = new ArrayList<>();
        // Opening the module records a copy of its parameters and at once answers the callback
        // stored under the request code with pick, as the host app would.
        RouteModules.newEmptyModule(module).addMethod(false, void.class, "open", null, params -> {
            opened.add(new HashMap<>(params));
            Router.invokeCallback((Integer) params.get(Router.Param.RequestCode), pick);
            return void.class;
        });
        return opened;
    }

    private static String picture() throws Exception {
        // A 60×80 blue PNG in the cache dir; the gallery test later checks the saved file's height
        // of 80.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, the text the copy buttons put
        // there.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static SendMessageToWX.Req toWeChat() {
        // Waits for the next started activity and rebuilds the WeChat request from its extras, to
        // read the scene and the message.
        Intent sent = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return new SendMessageToWX.Req(sent.getExtras());
    }

    /** (The save of a screenshot of the page can't run here: Robolectric's web view takes no size, so it draws nothing.) */
    @Test
    public void thePostersPictureIsSavedToTheGallery() throws Exception {
        // a phone's shared storage, which the emulated phone has neither mounted nor made
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creates the storage root, which the emulated device lacks, so the save has a directory
        // to write under.
        Environment.getExternalStorageDirectory().mkdirs();
        // The picture is served by JarvisHandler, and the bridge receives its URL, so the save has
        // to download it first.
        JarvisHandler.get().putFile("/poster-1.png", Files.readAllBytes(new File(picture()).toPath()));
        page.call("posterSaveImage", "posterPageType", "1", "imageUrl", JarvisHandler.get().url("/files/poster-1.png"), "posterId", "P1");
        File gallery = new File(Environment.getExternalStorageDirectory(), "rhino");
        // The download and save finish off the test thread, so until advances the main looper
        // until exactly one file is in the gallery folder.
        until(() -> gallery.listFiles() != null && gallery.listFiles().length == 1);

        File saved = gallery.listFiles()[0];
        assertEquals(80, BitmapFactory.decodeFile(saved.getPath()).getHeight());
        // The gallery entry is a MediaStore row whose title is the saved file's name.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.TITLE + "=?", new String[]{saved.getName()}, null)) {
            assertTrue(row.moveToFirst());
        }
    }

    @Test
    public void sharedToTheMomentsWithTheServersCopyTextCopied() throws Exception {
        ShareApps.install("com.tencent.mm");
        // Two copy texts: the dialog opens on the first, and its second tab switches to the other.
        server.shareInfo("P2", "https://m.example/poster/2", "[{\"id\":\"11\",\"title\":\"文案一\",\"content\":\"好车推荐，欢迎到店\"},"
                + "{\"id\":\"12\",\"title\":\"文案二\",\"content\":\"今日特价，仅此一台\"}]");
        page.call("newPosterShareImage", "posterPageType", "1", "channel", "1", "imageUrl", picture(), "posterId", "P2");
        Dialog copy = ShareApps.await(() -> ShadowDialog.getLatestDialog());
        EditText text = copy.findViewById(R.id.edit_input);
        assertEquals("好车推荐，欢迎到店", text.getText().toString());
        // The tabs sit in the first child of the tab switch view, so getChildAt(1) is the second
        // tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) copy.findViewById(R.id.tab_switch_view)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals("今日特价，仅此一台", text.getText().toString());
        Shots.save(copy.getWindow().getDecorView(), "poster-share-copy");
        // The edit goes into the field before copying, so the clipboard must hold the edited text,
        // not the server's.
        text.append("！");

        copy.findViewById(R.id.btn_copy).performClick();
        assertEquals("今日特价，仅此一台！", clipboard());
        SendMessageToWX.Req req = toWeChat();
        // Channel "1" shares to the timeline scene with a local image path.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertNotNull(((WXImageObject) req.message.mediaObject).imagePath);
    }

    @Test
    public void sharedToAFriendFromTheChannelPanelWithTheEditedCopy() throws Exception {
        ShareApps.install("com.tencent.mm");
        // This share info carries its copy as a plain string, which appears unchanged in the edit
        // field.
        server.shareInfo("P3", "https://m.example/poster/3", "春季特惠，到店有礼");
        page.call("posterShareImage", "posterPageType", "1", "imageUrl", picture(), "posterId", "P3");
        PopupWindow channels = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        RecyclerView targets = channels.getContentView().findViewById(R.id.rv_popview_share_mob_social);
        assertEquals(Arrays.asList("微信好友", "朋友圈"), Screens.texts(targets, R.id.operator_text));
        Shots.save(channels.getContentView().getRootView(), "poster-share-channels");
        Screens.row(targets, R.id.operator_text, "微信好友").performClick();

        View edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText copy = edit.findViewById(R.id.et_edit_share_info);
        assertEquals("春季特惠，到店有礼", copy.getText().toString());
        // The trailing space is trimmed on copy: the clipboard then holds the text without it.
        copy.setText("春季特惠，到店有礼，名额有限 ");
        edit.findViewById(R.id.tv_copy_word_and_share).performClick();
        assertEquals("春季特惠，到店有礼，名额有限", clipboard());
        // Picking the friend row shares to the session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat().scene);
    }

    /** R-carBrandSelection: the host app's React Native brand page, which the app's stand-in plays on the native brand list; the pick comes back. */
    @Test
    public void aBrandPickedComesBackToThePage() {
        // Two brands under the letter B, which the bridge reads through the brand API path it is
        // given.
        server.brand("tangeche", "bmw", "宝马", "B");
        server.brand("tangeche", "byd", "比亚迪", "B");
        page.call("carBrandSelection", "brandApi", "/api/brands", "seriesApi", "/api/series");
        // The bridge only starts the brand activity, so the test builds that activity from the
        // recorded intent itself.
        CarBrandActivity brands = Robolectric.buildActivity(CarBrandActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rows = brands.findViewById(R.id.rv_one);
        // Waits for the list to show three rows with that text view, as the server's answers
        // arrive on the main looper.
        until(() -> Screens.texts(rows, R.id.tv_content).size() == 3);
        // A real down/up touch on the row's text, not performClick, reaches the list's touch
        // handling.
        Screens.touch(Screens.row(rows, R.id.tv_content, "比亚迪").findViewById(R.id.tv_content));
        Map<String, Object> result = page.results.get("carBrandSelection");
        // Only a brand was picked, so the series code and name come back empty.
        assertEquals(Arrays.asList("byd", "比亚迪", "", ""), Arrays.asList(
                result.get("brandCode"), result.get("brandName"), result.get("seriesCode"), result.get("seriesName")));
    }

    /**
     * R-campaignQRCodeSelection: the campaign QR code picker is the chehang168 and mcgj apps' own page; in this app the
     * page gets no answer, in those the picked code's three fields.
     */
    @Test
    public void aCampaignQRCodeIsPickedOnlyInTheAppsThatHaveThePicker() {
        Map<String, Object> pick = new HashMap<>();
        pick.put("qrCodeUrl", "https://m.example/qr/9.png");
        pick.put("shareUrl", "https://m.example/campaign/9");
        pick.put("copy", "扫码参加春季活动");
        pick.put("campaignId", "9");
        // The picker module is registered before the first call, so the first call shows that the
        // default host never opens it.
        List<Map<String, Object>> opened = hostPicker("poster168CampaignQRCodeSelection", pick);
        page.call("campaignQRCodeSelection");
        assertTrue(opened.isEmpty());
        assertFalse(page.results.containsKey("campaignQRCodeSelection"));

        HostInfo rhino = Sdk.getHostInfo();
        // Re-initialises the SDK with the same host info except its name; the finally block puts
        // the original back so later tests see the usual host.
        Sdk.init(new HostInfo(rhino.getApplication(), "chehang168", rhino.getVersionName(), rhino.getVersionCode(),
                rhino.getScheme(), rhino.getBuildType()), Sdk.getLazyPattern());
        try {
            page.call("campaignQRCodeSelection");
        } finally {
            Sdk.init(rhino, Sdk.getLazyPattern());
        }
        // The pick carries campaignId but the page receives only the other three fields.
        pick.remove("campaignId");
        assertEquals(pick, page.results.get("campaignQRCodeSelection"));
    }
}
