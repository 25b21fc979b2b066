/*
 * Tests a web page's bridges as served by the app. Each test opens a Page at a URL, calls a bridge
 * by name with a JSON payload, and reads the page's reply through Page.replyData, either from the
 * string call returns or from lastLoaded. The location bridge is fed simulated fixes, and the
 * share bridge is answered through Page.event and answer and then shows a sheet whose item is
 * clicked. The picture bridges go through the picker, the gallery and the crop, with each answer
 * awaited. @After destroys the page's activity.
 */
package com.lanvitor.apps.rhino.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.lanvitor.android.jarvis.webview.Page;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.sdk.media.router.MediaRoutesTest;
import com.lanvitor.android.sdk.media.ui.picker.PictureBrowserActivity;
import com.lanvitor.android.sdk.shareaction.ShareApps;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.takephoto.imagepicker.ImagePickerActivity;
import com.lanvitor.takephoto.imagepicker.MediaStoreStandIn;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * R-GPSBridge, R-H5ShareBridge and B-CapturePicBridge, B-BrowsePicBridge, B-CutImageBridge, B-H5SingleShareBridge: a
 * web page's location, share and picture bridges, served by the app's BridgeInitiator.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeRoutesTest {

    /**
     * Assigned by each test through Page.open and ended by close().
     */
    private Page page;

    @After
    public void close() {
        page.controller.pause().stop().destroy();
    }

    /** The page calls GPSBridge; the location route's answer reaches it. */
    @Test
    public void gpsBridgeAnswersWithTheDevicesLocation() throws Exception {
        // Location permissions are granted before the page opens and the bridge asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // The wall-clock and elapsed-realtime stamps mark the fix as taken now.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        page = Page.open("url", "https://m.rhino.example/store");
        ShadowLocationManager locations = shadowOf((LocationManager) page.activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The reply to the call may hold no location yet. Up to 100 rounds then simulate the fix,
        // idle and sleep 20 ms, reading the page's last reply each time, which comes to about 2 s
        // of real waiting.
        Map<?, ?> answer = (Map<?, ?>) Page.replyData(page.call("GPSBridge", "{}"));
        for (int i = 0; i < 100 && answer == null; i++) {
            locations.simulateLocation(fix);
            Page.idle();
            Thread.sleep(20);
            answer = (Map<?, ?>) Page.replyData(page.lastLoaded());
        }
        assertEquals(true, answer.get("hasPermission"));
        // Coordinates are compared to within 0.01 degrees.
        assertEquals(31.23, (Double) answer.get("latitude"), 0.01);
        assertEquals(121.47, (Double) answer.get("longitude"), 0.01);
    }

    @Test
    public void h5ShareBridgeShowsTheShareSheetForThePagesContentAndSharesIt() {
        // Installed before the page opens; the sheet below must list four platforms, and the one
        // at position 3 sends through the DD engine.
        ShareApps.install(DDShareApiFactory.StandIn.DD_PACKAGE);
        page = Page.open("url", "https://m.rhino.example/car/7");
        // Before sharing, the bridge asks the page for its content: Page.event yields the event
        // name and id, and answer replies to that id with the title, text and URL.
        Object[] event = Page.event(page.call("H5ShareBridge", "{}"));
        assertEquals("the page is asked for its content", "shareBridge", event[0]);
        page.answer((Integer) event[1], "{\"title\":\"宝马X3 2019款\",\"content\":\"一手车\",\"url\":\"https://m.rhino.example/car/7\"}");

        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        View content = sheet.getContentView();
        // The popup's content is measured by hand, 320 px wide with an unspecified height (spec
        // 0), and laid out so that the shot and the view holders exist.
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        content.layout(0, 0, 320, content.getMeasuredHeight());
        Shots.save(content, "app-h5-share-sheet");
        RecyclerView platforms = content.findViewById(R.id.recy_up);
        assertEquals(4, platforms.getAdapter().getItemCount());

        platforms.findViewHolderForAdapterPosition(3).itemView.performClick();
        List<BaseReq> sent = ((DDShareApiFactory.StandIn) ShareEngine.getIDDAPIEngine()).requests;
        // ShareApps.await polls until the DD engine has a request and returns the last one sent.
        SendMessageToDD.Req req = (SendMessageToDD.Req) ShareApps.await(() -> sent.isEmpty() ? null : sent.get(sent.size() - 1));
        assertEquals("宝马X3 2019款", req.mMediaMessage.mTitle);
        assertEquals("https://m.rhino.example/car/7", req.mMediaMessage.mMediaObject.mUrl);
    }

    /**
     * The page's picture bridges and its single share reach the media and share modules: the picture picked from the
     * album comes back uploaded, the gallery opens and answers when it closes, the crop answers its file, and a text
     * reaches WeChat.
     */
    @Test
    public void pictureAndSingleShareBridgesGiveThePageTheModulesAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 300×200 JPEG under DCIM, registered through the MediaStoreStandIn provider so that the
        // album picker can list it.
        File picture = MediaRoutesTest.jpeg(new File(app.getExternalFilesDir(null), "DCIM/suv.jpg"), 300, 200);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page = Page.open("url", "https://m.rhino.example/car/9");

        // call returns the page's reply from before the picker answers; answer(before) waits for a
        // newer one.
        String before = page.call("CapturePicBridge", "{\"pickerType\":\"album\",\"maxPicCount\":1}");
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GridView grid = picker.findViewById(com.lanvitor.takephoto.R.id.gv_picker);
        // Once the grid has loaded two entries, the item at position 1 is clicked and the
        // selection confirmed.
        MediaRoutesTest.await(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(com.lanvitor.takephoto.R.id.tv_picker_done).performClick();
        String url = (String) ((List<?>) answer(before).get("urls")).get(0);
        byte[] uploaded = MediaRoutesTest.fetch(url);
        // The uploaded bytes are fetched back, and a width of 300 shows that the picked picture
        // itself was uploaded.
        assertEquals(300, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());

        // The gallery opens at index 1 of two pictures, so its title reads 2/2; tapping back
        // closes it and the bridge answers with both URLs.
        before = page.call("BrowsePicBridge", "{\"pics\":[\"" + url + "\",\"https://img.example/rear.jpg\"],\"index\":1}");
        PictureBrowserActivity gallery = Robolectric.buildActivity(PictureBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) gallery.findViewById(com.lanvitor.android.sdk.media.R.id.picture_title)).getText().toString());
        gallery.findViewById(com.lanvitor.android.sdk.media.R.id.tv_back).performClick();
        assertEquals(List.of(url, "https://img.example/rear.jpg"), answer(before).get("urls"));

        // Taking before from lastLoaded ahead of the call, rather than from call's return, means a
        // crop answer that lands before call returns is still seen as new.
        before = page.lastLoaded(); // the crop answers from its own thread, maybe within the call's idle
        page.call("CutImageBridge", "{\"imageUrl\":\"" + picture + "\",\"width\":\"100\",\"height\":\"100\"}");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the bounds are decoded; the payload asked for 100 by 100, passed as strings.
        BitmapFactory.decodeFile((String) answer(before).get("path"), bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(100, bounds.outHeight);

        ShareApps.install("com.tencent.mm");
        page.call("H5SingleShareBridge", "{\"sharetype\":1,\"platform\":1,\"shareText\":\"周末到店看车送保养\"}");
        // The share starts an activity whose extras rebuild the request; its text object must
        // carry the shareText that was sent.
        SendMessageToWX.Req req = new SendMessageToWX.Req(ShareApps.await(() -> shadowOf(app).getNextStartedActivity()).getExtras());
        assertEquals("周末到店看车送保养", ((WXTextObject) req.message.mediaObject).text);
    }

    /** The page's next answer after the one it had. */
    private Map<?, ?> answer(String before) throws InterruptedException {
        // Waits until the page's last reply differs from before, then returns that reply's data.
        MediaRoutesTest.await(() -> !page.lastLoaded().equals(before));
        return (Map<?, ?>) Page.replyData(page.lastLoaded());
    }
}
