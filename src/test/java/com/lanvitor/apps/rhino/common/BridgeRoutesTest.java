package com.lanvitor.apps.rhino.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.lanvitor.android.jarvis.webview.Page;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.sdk.shareaction.ShareApps;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.Map;

/** R-GPSBridge, R-H5ShareBridge: a web page's location and share bridges, served by the app's BridgeInitiator. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRoutesTest {

    private Page page;

    @After
    public void close() {
        page.controller.pause().stop().destroy();
    }

    /** The page calls GPSBridge; the location route's answer reaches it. */
    @Test
    public void gpsBridgeAnswersWithTheDevicesLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        page = Page.open("url", "https://m.rhino.example/store");
        ShadowLocationManager locations = shadowOf((LocationManager) page.activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Map<?, ?> answer = (Map<?, ?>) Page.replyData(page.call("GPSBridge", "{}"));
        for (int i = 0; i < 100 && answer == null; i++) {
            locations.simulateLocation(fix);
            Page.idle();
            Thread.sleep(20);
            answer = (Map<?, ?>) Page.replyData(page.lastLoaded());
        }
        assertEquals(true, answer.get("hasPermission"));
        assertEquals(31.23, (Double) answer.get("latitude"), 0.01);
        assertEquals(121.47, (Double) answer.get("longitude"), 0.01);
    }

    @Test
    public void h5ShareBridgeShowsTheShareSheetForThePagesContentAndSharesIt() {
        ShareApps.install(DDShareApiFactory.StandIn.DD_PACKAGE);
        page = Page.open("url", "https://m.rhino.example/car/7");
        Object[] event = Page.event(page.call("H5ShareBridge", "{}"));
        assertEquals("the page is asked for its content", "shareBridge", event[0]);
        page.answer((Integer) event[1], "{\"title\":\"宝马X3 2019款\",\"content\":\"一手车\",\"url\":\"https://m.rhino.example/car/7\"}");

        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        View content = sheet.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        content.layout(0, 0, 320, content.getMeasuredHeight());
        Shots.save(content, "app-h5-share-sheet");
        RecyclerView platforms = content.findViewById(R.id.recy_up);
        assertEquals(4, platforms.getAdapter().getItemCount());

        platforms.findViewHolderForAdapterPosition(3).itemView.performClick();
        List<BaseReq> sent = ((DDShareApiFactory.StandIn) ShareEngine.getIDDAPIEngine()).requests;
        SendMessageToDD.Req req = (SendMessageToDD.Req) ShareApps.await(() -> sent.isEmpty() ? null : sent.get(sent.size() - 1));
        assertEquals("宝马X3 2019款", req.mMediaMessage.mTitle);
        assertEquals("https://m.rhino.example/car/7", req.mMediaMessage.mMediaObject.mUrl);
    }
}
