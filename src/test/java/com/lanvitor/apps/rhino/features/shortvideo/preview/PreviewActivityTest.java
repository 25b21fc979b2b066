package com.lanvitor.apps.rhino.features.shortvideo.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.scmedia.api.widget.SCMediaVideoView;
import com.lanvitor.android.sdk.shareaction.BitmapFactoryStandIn;
import com.lanvitor.android.sdk.shareaction.ShareApps;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.features.shortvideo.ShortVideos;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoInfoBean;
import com.lanvitor.apps.rhino.features.shortvideo.preview.recycler.PreviewAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BaseSdkHandler;
import standin.ScmediaHandler;
import standin.ShortVideoHandler;

/**
 * S-PreviewActivity through route souyinDetail (a page's call): the preview pages through the
 * server's videos, one a screen, playing the one shown; the buttons save the video to the album or
 * share it to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class)
public class PreviewActivityTest {

    /**
     * open grants both of these before calling the route; the last test shows that without them
     * the route starts nothing.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShortVideoHandler server = ShortVideoHandler.get();
    /**
     * Tracks the screens each test opens, so After can close them all.
     */
    private final AppScreens screens = new AppScreens();

    @Before
    public void videos() {
        server.clear();
        ShortVideos.put(1, 11);
        ShortVideos.put(1, 12);
        ShortVideos.put(2, 13);
        // Every media source reports a 5000 ms duration and becomes ready after 100 ms, so the
        // video views can prepare and play under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_000, 100));
        // the pull-down spinner tells the page it was pulled when its animation ends, as it is drawn
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void close() {
        screens.closeAll();
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Route souyinDetail called from a page, with the storage permission granted; the preview it starts. */
    private PreviewActivity open(int videoId) {
        shadowOf(app).grantPermissions(STORAGE);
        Activity page = screens.open(Activity.class, null);
        // The route does not build the preview itself. The page only records the intent it
        // started, and the preview is built from that intent.
        Router.start(page, "rhino://open/souyinDetail?videoId=" + videoId);
        PreviewActivity preview = screens.open(PreviewActivity.class, shadowOf(page).getNextStartedActivity());
        RecyclerView pages = preview.findViewById(R.id.rv_preview);
        // The adapter reaches two items once the asked video and the one after it have both
        // arrived.
        AppScreens.until("the video and the next one", () -> pages.getAdapter().getItemCount() == 2);
        return preview;
    }

    /** The title of the page on the screen, and whether its video plays. */
    private static String shown(PreviewActivity preview) {
        RecyclerView pages = preview.findViewById(R.id.rv_preview);
        // Each page fills the screen, so exactly one child is laid out at a time.
        assertEquals(1, pages.getChildCount());
        View page = pages.getChildAt(0);
        boolean playing = ((SCMediaVideoView) page.findViewById(R.id.vv_video)).isPlaying();
        // For example, this gives "视频12 playing" while video 12's view plays, and just "视频12" when
        // it does not.
        return ((TextView) page.findViewById(R.id.tv_title_preview)).getText() + (playing ? " playing" : "");
    }

    private static View screen(PreviewActivity preview) {
        return preview.getWindow().getDecorView();
    }

    @Test
    public void thePreviewPagesThroughTheServersVideos() {
        PreviewActivity preview = open(12);
        AppScreens.idle();
        assertEquals("视频12 playing", shown(preview));
        // the video's surface left out of the picture: Robolectric's gives no frames and draws it white
        View surface = ((ViewGroup) preview.findViewById(R.id.vv_video)).getChildAt(0);
        surface.setVisibility(View.INVISIBLE);
        // Saves a screenshot of the whole window under the name shortvideo_preview.
        Shots.save(screen(preview), "shortvideo_preview");
        surface.setVisibility(View.VISIBLE);

        View screen = screen(preview);
        // Dragging from 80% to 20% of the screen height swipes up to the next video, 13, which
        // starts playing.
        ShortVideos.drag(screen, screen.getHeight() * 0.8f, screen.getHeight() * 0.2f);
        assertEquals("视频13 playing", shown(preview));
        // Nothing follows 13, and the server's answer shows up as a toast.
        AppScreens.until("the server says there is none after 13", () -> "这已经是最后一条了".equals(ShareApps.toast()));

        // Swiping back down returns to 12; the request list below shows that this swipe sends no
        // new query.
        ShortVideos.drag(screen, screen.getHeight() * 0.2f, screen.getHeight() * 0.8f);
        assertEquals("视频12 playing", shown(preview));
        // pulled down on the first page: the video before it comes in front
        ShortVideos.drag(screen, screen.getHeight() * 0.1f, screen.getHeight() * 0.9f);
        // The earlier video is inserted in front, raising the count to three, and becomes the page
        // shown.
        AppScreens.until("the video before 12", () -> ((RecyclerView) preview.findViewById(R.id.rv_preview)).getAdapter().getItemCount() == 3);
        assertEquals("视频11", shown(preview).substring(0, 4));
        // switchType 0 is the opening query for 12. switchType 2 asks for the next video, both
        // after 12 and after 13. switchType 1 asks for the video before 12, and it is sent only by
        // the pull on the first page.
        assertEquals(Arrays.asList("/getPreviewDetail.json?appType=rhino&videoId=12&switchType=0",
                "/getPreviewDetail.json?appType=rhino&videoId=12&switchType=2",
                "/getPreviewDetail.json?appType=rhino&videoId=13&switchType=2",
                "/getPreviewDetail.json?appType=rhino&videoId=12&switchType=1"), server.requests);
        ((RecyclerView) preview.findViewById(R.id.rv_preview)).getChildAt(0).findViewById(R.id.rl_back_preview).performClick();
        assertTrue(preview.isFinishing());
    }

    /** Pulled down while the server still holds the next video: the one before goes in front, the next at the end. */
    @Test
    public void aPullWhileTheNextVideoIsPendingPutsEachVideoInItsPlace() {
        // Holds back the next-video query until the test counts this latch down.
        CountDownLatch next = new CountDownLatch(1);
        BaseSdkHandler.get().server().handle("/api/video/getPreviewDetail.json", exchange -> {
            try {
                next.await(exchange.getRequestURI().getQuery().endsWith("switchType=2") ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            server.handle(exchange);
        });
        try {
            shadowOf(app).grantPermissions(STORAGE);
            Activity page = screens.open(Activity.class, null);
            Router.start(page, "rhino://open/souyinDetail?videoId=12");
            PreviewActivity preview = screens.open(PreviewActivity.class, shadowOf(page).getNextStartedActivity());
            RecyclerView pages = preview.findViewById(R.id.rv_preview);
            AppScreens.until("video 12 shown", () -> pages.getChildCount() == 1);
            View screen = screen(preview);
            // Pulls down on the first page while the next-video query is still held, so the
            // earlier video arrives first.
            ShortVideos.drag(screen, screen.getHeight() * 0.1f, screen.getHeight() * 0.9f);
            AppScreens.until("the video before 12", () -> pages.getAdapter().getItemCount() == 2);
            // Releasing the latch lets the held query answer; its video must go at the end, giving
            // 11, 12, 13, even though the list changed while it waited.
            next.countDown();
            AppScreens.until("the video after 12", () -> pages.getAdapter().getItemCount() == 3);
            List<Integer> ids = new ArrayList<>();
            for (VideoInfoBean video : ((PreviewAdapter) pages.getAdapter()).getData()) {
                ids.add(video.getVideo().getVideoId());
            }
            assertEquals(Arrays.asList(11, 12, 13), ids);
        } finally {
            // Released again in case an assertion failed first, so the held handler is not left
            // waiting out its 10 seconds.
            next.countDown();
        }
    }

    @Test
    public void theDownloadButtonSavesTheVideoToTheAlbum() throws Exception {
        // Puts an empty userInfo object into storage through the su_storage route before the
        // preview opens.
        IntellijCall.create("su_storage", "put").put("key", "userInfo").put("value", "{}").call(app);
        PreviewActivity preview = open(11);
        // The saved video is expected in a "dfc" folder under the public DCIM directory.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "dfc");

        preview.findViewById(R.id.iv_preview_download).performClick();
        AppScreens.until("the video saved", () -> "保存成功".equals(ShareApps.toast()));
        // The save is also reported to the server, with channel=photo.
        assertTrue(server.requests.contains("/shareVideo.json?appType=rhino&videoId=11&channel=photo"));
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(ScmediaHandler.get().bytes("short11.mp4"), Files.readAllBytes(saved[0].toPath()));
    }

    /** The cover becomes the card's thumbnail (legacy graphics, BitmapFactory telling the type as a device does). */
    @Test
    @Config(shadows = BitmapFactoryStandIn.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void theWeChatButtonSharesTheVideoRecommendedByTheUser() {
        ShareApps.install("com.tencent.mm");
        // A stored nickname makes the share description name that user as the one recommending the
        // video.
        IntellijCall.create("su_storage", "put").put("key", "userInfo").put("value", "{\"nickname\":\"张三\"}").call(app);
        PreviewActivity preview = open(12);

        preview.findViewById(R.id.iv_preview_share_wx).performClick();
        Intent toWeChat = ShareApps.await(() -> shadowOf(app).getNextStartedActivity());
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(server.url() + "share/video/12", ((WXVideoObject) req.message.mediaObject).videoUrl);
        assertEquals("视频12", req.message.title);
        assertEquals("让保险更简单\n[张三]为您推荐该视频", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(server.requests.contains("/shareVideo.json?appType=rhino&videoId=12&channel=wxpy"));
    }

    /** Nobody signed in (no user info kept): the video goes to WeChat with the server's copy text. */
    @Test
    @Config(shadows = BitmapFactoryStandIn.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void withoutAUserTheWeChatButtonSharesTheServersCopy() {
        ShareApps.install("com.tencent.mm");
        // Deleting userInfo leaves no nickname, so the description falls back to the server's copy
        // text for video 12.
        IntellijCall.create("su_storage", "delete").put("key", "userInfo").call(app);
        PreviewActivity preview = open(12);

        preview.findViewById(R.id.iv_preview_share_wx).performClick();
        Intent toWeChat = ShareApps.await(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull("nothing sent to WeChat", toWeChat);
        assertEquals("文案12", new SendMessageToWX.Req(toWeChat.getExtras()).message.description);
    }

    /** Opened offline, the preview that got nothing asks again once the network is back. */
    @Test
    public void offlineThePreviewAsksAgainWhenTheNetworkComesBack() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline; the real network info is kept
        // so it can be restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(STORAGE);
        Activity page = screens.open(Activity.class, null);
        Router.start(page, "rhino://open/souyinDetail?videoId=14");
        PreviewActivity preview = screens.open(PreviewActivity.class, shadowOf(page).getNextStartedActivity());
        // The offline toast appears, yet the detail request is still sent. Video 14 is not on the
        // server yet, so the adapter stays empty.
        assertEquals("网络不可用", ShareApps.toast());
        AppScreens.until("the request sent anyway", () -> server.requests.size() == 1);
        AppScreens.idle();
        RecyclerView pages = preview.findViewById(R.id.rv_preview);
        assertEquals(0, pages.getAdapter().getItemCount());

        // Video 14 is added before the network comes back. The connectivity broadcast then makes
        // the preview ask again, and it ends with one item that is playing.
        ShortVideos.put(3, 14);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppScreens.until("video 14 playing", () -> pages.getChildCount() == 1 && "视频14 playing".equals(shown(preview)));
        assertEquals(1, pages.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheStoragePermissionNoPreviewOpens() {
        // No storage permission is granted here, so the route only shows a toast asking for it and
        // starts no activity.
        Activity page = screens.open(Activity.class, null);
        Router.start(page, "rhino://open/souyinDetail?videoId=12");
        assertEquals("请打开存储权限", ShareApps.toast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
