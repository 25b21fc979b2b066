/*
 * Checks the network capture plugin from recording to display. Getting the plugin leaves a service
 * connection bound. With FrontActivity in front, a real call through NetworkSdk to a local echo
 * server is recorded, and an observer registered afterwards still receives it. The PluginCenter
 * service's floating view then opens a menu whose plugin row starts CaptureNetActivity for the
 * front screen. There, the base URL group expands to the call, and tapping the call opens
 * NetWorkDetailActivity. Each step follows the Intent the previous one started.
 */
package com.lanvitor.networkplugin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.networkplugin.R;
import com.lanvitor.networkplugin.activity.CaptureNetActivity;
import com.lanvitor.networkplugin.activity.NetWorkDetailActivity;
import com.lanvitor.networkplugin.data.HttpDTO;
import com.lanvitor.watchdog.service.PluginCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import standin.NetEchoHandler;
import standin.StandInServer;

/**
 * A-PluginCenter with the network capture: the network plugin on NetworkSdk's client, attached by the watchdog at
 * app start, records calls with the screen in front, and the watchdog's menu row opens its capture screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkPluginTest {

    interface PluginEcho {
        @GET("plugin")
        Call<ResponseBody> echo(@Query("q") String q);
    }

    @Test
    public void callsAreRecordedForTheFrontScreenAndShownInTheCaptureScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetWorkPlugin plugin = NetWorkPlugin.getInstance(app);
        // The binding already exists right after getInstance, before the test binds anything
        // itself.
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());   // the watchdog, bound at start
        // FrontActivity must be up before the call, because the recorded activityName is the
        // screen in front at call time.
        Robolectric.buildActivity(FrontActivity.class).setup();

        try (StandInServer server = new StandInServer().handle("/net/", new NetEchoHandler())) {
            // Points PluginEcho at the server's "/net/" base, so the relative path "plugin"
            // resolves to /net/plugin.
            NetworkSdk.putServiceFactory(PluginEcho.class, new BaseUrlSelector.Builder().setCustomUrl(server.url("/net/")).build());
            assertTrue(NetworkSdk.getService(PluginEcho.class).echo("hello").execute().body().string().contains("\"q\":\"hello\""));
        }
        final List<HttpDTO> recorded = new ArrayList<>();
        // The observer is registered after the call, yet the test expects it to receive that call.
        // The URL filter keeps out any other recorded calls.
        plugin.registerObserver(new NetWorkObservable.NetworkObserver() {
            public void onHttpData(HttpDTO data) {
                if (data.url.endsWith("/net/plugin?q=hello")) recorded.add(data);
            }

            public void onCaches(ArrayList<HttpDTO> caches) {
            }
        });
        assertEquals(1, recorded.size());
        assertEquals(FrontActivity.class.getName(), recorded.get(0).activityName);
        assertEquals("GET", recorded.get(0).method);
        assertTrue(recorded.get(0).responseBody.contains("\"path\":\"/net/plugin\""));

        // the watchdog's floating switch opens its menu; the plugin's row opens the capture screen of the front screen
        ShadowSettings.setCanDrawOverlays(true);
        PluginCenter watchdog = Robolectric.buildService(PluginCenter.class).create().get();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(watchdog.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The floating switch is taken to be the last view added to the window manager.
        ViewGroup floating = (ViewGroup) windows.get(windows.size() - 1);
        floating.performClick();
        // The menu is the floating view's second child and is laid out so its view holders exist.
        RecyclerView menu = layout((RecyclerView) floating.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        Shots.save(floating, "watchdog-menu");
        TextView row = (TextView) menu.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(plugin.getPluginName(), row.getText().toString());
        row.performClick();
        Intent capture = shadowOf(app).getNextStartedActivity();
        // The capture Intent names the screen that was in front when the row was tapped.
        assertEquals(FrontActivity.class.getName(), capture.getStringExtra("activityName"));
        CaptureNetActivity screen = Robolectric.buildActivity(CaptureNetActivity.class, capture).setup().get();
        RecyclerView list = layout(screen.findViewById(R.id.rv_net));
        int rows = list.getAdapter().getItemCount();
        // The last row is the collapsed base URL group. Expanding it adds one row for the one
        // recorded call, so the count becomes rows + 1.
        list.findViewHolderForAdapterPosition(rows - 1).itemView.performClick();   // expand the base URL
        layout(list);
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        View call = list.findViewHolderForAdapterPosition(rows).itemView;
        assertEquals("/net/plugin?q=hello", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        Shots.save(screen.getWindow().getDecorView(), "watchdog-capture");
        call.performClick();

        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NetWorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        NetWorkDetailActivity detailScreen = Robolectric.buildActivity(NetWorkDetailActivity.class, detail).setup().get();
        RecyclerView details = layout(detailScreen.findViewById(R.id.rv_detail));
        // The detail list has 8 rows, and row 1 is titled "URL".
        assertEquals(8, details.getAdapter().getItemCount());
        assertEquals("URL", ((TextView) details.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * An empty activity whose only role is to give the front screen a known class name.
     */
    public static class FrontActivity extends Activity {
    }

    /**
     * Measures to exactly 1080 by 4000 and lays out, so the RecyclerView binds every row that
     * fits. Without it, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
