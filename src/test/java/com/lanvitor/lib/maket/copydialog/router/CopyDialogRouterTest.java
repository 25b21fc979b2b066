/*
 * Opens the copy dialog through the "copyDialog" route's "show" action with the copy texts as a
 * ContentInfo JSON array plus the share and blur parameters. It then edits, switches tabs, blurs
 * the price and copies. The dialog shows the first entry's content in the edit box, and each tab
 * replaces the text with its own entry. The blur button swaps the price for blurPrice inside the
 * current text. Copying closes the dialog and hands a ShareResult under "result" to the route's
 * callback.
 */
package com.lanvitor.lib.maket.copydialog.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.lib.maket.copydialog.BaseShareDialog;
import com.lanvitor.lib.maket.copydialog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** S-CopyDialog through route copyDialog: the page's copy texts in tabs, edited, price blurred, handed back to share. */
@RunWith(RobolectricTestRunner.class)
public class CopyDialogRouterTest {

    /**
     * The first content ends with a space that is expected to be gone once the text is shown in
     * the edit box.
     */
    private static final String TEXTS = "[{\"id\":\"1\",\"title\":\"车况介绍\",\"content\":\"准新车，仅售12.8万 \"},"
            + "{\"id\":\"2\",\"title\":\"限时促销\",\"content\":\"限时优惠，12.8万带回家\"}]";

    @Test
    public void theEditedTextOfTheChosenTabIsHandedToTheShare() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, Object>> results = new ArrayList<>();
        // Route parameters are given as alternating key and value.
        Router.parse(RouteIntent.createWithParams("copyDialog", "show", "ContentInfo", TEXTS, "shareUrl", "https://m.example/car/1",
                "enableBlur", true, "price", "12.8万", "blurPrice", "1x万", "blurShareUrl", "https://m.example/car/1?blur=1"))
                .call(page, results::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling the main looper runs work the dialog posted after showing, before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = dialog.findViewById(R.id.edit_input);
        assertEquals("准新车，仅售12.8万", text.getText().toString());
        // The tab row is the first child of tab_switch_view, with one child per entry in TEXTS.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.tab_switch_view)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        Shots.save(dialog.getWindow().getDecorView(), "poster-copy-dialog");

        tabs.getChildAt(1).performClick();
        assertEquals("限时优惠，12.8万带回家", text.getText().toString());
        text.append("，欢迎来电");
        dialog.findViewById(R.id.btn_switch_dim_price).performClick();
        // The text appended after the tab switch survives, so blurring replaces 12.8万 with 1x万 in
        // the edited text rather than reloading the entry.
        assertEquals("限时优惠，1x万带回家，欢迎来电", text.getText().toString());
        assertEquals("已将文案和链接中的价格模糊为1x万", ((TextView) dialog.findViewById(R.id.tv_dim_price_tip)).getText().toString());

        dialog.findViewById(R.id.btn_copy).performClick();
        assertFalse(dialog.isShowing());
        BaseShareDialog.ShareResult shared = (BaseShareDialog.ShareResult) results.get(0).get("result");
        // "2" is the id of the entry whose tab was chosen.
        assertEquals("2", shared.getTabId());
        assertEquals("限时优惠，1x万带回家，欢迎来电", shared.getContent());
        assertTrue(shared.isCopyText());
        assertTrue(shared.isBlurryPrice());
    }

    @Test
    public void theLinkTabKeepsItsPlaceholderWhenNoShareUrlIsGiven() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // No shareUrl is passed, so the <DfcCarLink/> tag in the content is shown unchanged.
        Router.parse(RouteIntent.createWithParams("copyDialog", "show", "ContentInfo",
                "[{\"id\":\"8\",\"title\":\"车辆链接\",\"content\":\"好车推荐 <DfcCarLink/>\"}]")).call(page, result -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("好车推荐 <DfcCarLink/>", ((EditText) dialog.findViewById(R.id.edit_input)).getText().toString());
    }
}
