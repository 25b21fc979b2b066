/*
 * Checks PluginCenter's static plugin registry and the floating window its service adds. The test
 * registers counting plugins, allows overlays, builds the service, opens its menu and clicks the
 * last row, then reads the counters. views returns the windows the service added, read through the
 * shadow window manager.
 */
package com.lanvitor.watchdog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.watchdog.service.helper.Plugin;
import com.lanvitor.watchdog.service.helper.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The plugin centre's rules: one attach a plugin, a menu row reaches its own plugin, no switch without the overlay. */
@RunWith(RobolectricTestRunner.class)
public class PluginCenterTest {

    /**
     * Counts onCreate and onPluginClick calls so the test can tell attach-once and per-row clicks
     * apart; clearData does nothing.
     */
    static class CountingPlugin implements Plugin {
        final String name;
        int created, clicked;

        CountingPlugin(String name) {
            this.name = name;
        }

        public void onCreate(Context context, PluginManager pluginManager) {
            created++;
        }

        public void onPluginClick(View view) {
            clicked++;
        }

        public void clearData() {
        }

        public String getPluginName() {
            return name;
        }
    }

    @Test
    public void pluginsAreAttachedOnceAndEachRowReachesItsPlugin() {
        // With nothing registered and overlays not yet allowed, the service is expected to add no
        // window.
        assertTrue(views(Robolectric.buildService(PluginCenter.class).create().get()).isEmpty());

        CountingPlugin first = new CountingPlugin("first"), second = new CountingPlugin("second");
        PluginCenter.registerPlugin(first);
        // Registering the same instance again, even with another tag, must not call onCreate a
        // second time.
        PluginCenter.registerPlugin(first, "again");
        PluginCenter.registerPlugin(second, "tag");
        assertEquals(1, first.created);

        ShadowSettings.setCanDrawOverlays(true);
        List<View> windows = views(Robolectric.buildService(PluginCenter.class).create().get());
        // The floating view is the last window added. Clicking it opens the menu held in its child
        // at index 1.
        ViewGroup floating = (ViewGroup) windows.get(windows.size() - 1);
        floating.performClick();
        RecyclerView menu = (RecyclerView) floating.getChildAt(1);
        // RecyclerView binds rows only during layout, so the menu is measured and laid out at
        // 1080×2000 before a view holder can be looked up.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 2000);
        int rows = menu.getAdapter().getItemCount();
        // The last row belongs to second, the last plugin registered. Only its counter should
        // rise, and the menu hides after the click.
        menu.findViewHolderForAdapterPosition(rows - 1).itemView.performClick();
        assertEquals(0, first.clicked);
        assertEquals(1, second.clicked);
        assertEquals(View.GONE, menu.getVisibility());
    }

    private static List<View> views(PluginCenter service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
