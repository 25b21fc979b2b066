/*
 * Opens pages and drives two popup lists by tapping their views. The nav bar's select list is
 * configured through the "nav" route param. The share sheet is shown by calling the fragment's
 * UIDelegate directly with a list of items and a click listener. Each popup is found as the
 * application's latest popup window, laid out by hand so its RecyclerView creates rows, and then a
 * row is tapped. A tap must update what the caller sees and dismiss the window.
 */
package com.lanvitor.android.jarvis.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.Page;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.bridge.model.MenuItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareAdapterItem;
import com.lanvitor.android.jarvis.webview.bridge.widget.OnShareItemClickListener;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * S-SelectPopWindow (the nav bar's select list) and S-BottomSheetPopWindow (the share sheet that
 * H5ShareBridge's route result shows through UIDelegate; that route is the app's).
 */
@RunWith(RobolectricTestRunner.class)
public class SheetsTest {

    @Test
    public void navBarSelectListPicksAnOption() {
        // The center mode of type "select" has two options, the first marked selected, plus a
        // click protocol. It is passed under "nav" when the page opens.
        Map<String, Object> all = new HashMap<>();
        all.put("text", "全部");
        all.put("select", true);
        Map<String, Object> unpaid = new HashMap<>();
        unpaid.put("text", "待付款");
        Map<String, Object> center = new HashMap<>();
        center.put("type", "select");
        center.put("text", "全部");
        center.put("option", Arrays.asList(all, unpaid));
        center.put("click", "rhino://get/memory?key=orderTab");
        HashMap<String, Object> nav = new HashMap<>();
        nav.put("centerMode", center);
        Page page = Page.open("url", "https://m.rhino.example/orders", "nav", nav);

        TextView label = page.activity.findViewById(R.id.jarvis_webview_navigation_select);
        // Tapping the select label opens the options popup.
        label.performClick();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        RecyclerView options = list.getContentView().findViewById(R.id.jarvis_webview_navigation_select_recycler_view);
        // Without a measure and layout pass the RecyclerView has no view holders to tap.
        options.measure(0, 0);
        options.layout(0, 0, 320, 200);
        // Tapping option 1 puts that option's text on the label and dismisses the list.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("待付款", label.getText().toString());
        assertFalse(list.isShowing());
    }

    @Test
    public void shareSheetShowsThePlatformsAndTellsWhichWasTapped() {
        Page page = Page.open("url", "https://m.rhino.example/car/3");
        final List<String> tapped = new ArrayList<>();
        // Each item has an id, a label and a drawable resource. The listener records labels in tap
        // order.
        List<MenuItem> platforms = Arrays.asList(new MenuItem(1, "微信", R.drawable.jarvis_webview_navigation_more),
                new MenuItem(2, "朋友圈", R.drawable.jarvis_webview_navigation_close));
        page.fragment.getUIDelegate().onShowShareLayout(new ShareAdapterItem(platforms, new OnShareItemClickListener() {
            @Override
            public void onItemClick(MenuItem item, int position) {
                tapped.add(item.getText());
            }
        }));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        View content = sheet.getContentView();
        // Exactly 320 px wide with an unspecified height (spec 0), then laid out at its measured
        // height, so the whole sheet has a size and its rows exist.
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        content.layout(0, 0, 320, content.getMeasuredHeight());
        Shots.save(content, "jarvis_share_sheet");
        RecyclerView up = content.findViewById(R.id.recy_up);
        // Tapping row 1 of recy_up reports that item to the listener and dismisses the sheet.
        up.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("朋友圈"), tapped);
        assertFalse(sheet.isShowing());
    }
}
