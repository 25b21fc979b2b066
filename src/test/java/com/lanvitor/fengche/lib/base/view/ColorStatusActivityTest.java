/*
 * Tests ColorStatusActivity, which lists an ERP dictionary fetched from FengcheHandler and returns
 * the tapped entry to its caller. The body colour dictionary is put before each test, and the
 * screen is started with an entry type and the caller's current dict_code. Pickers then waits for
 * the list and taps its rows. A tapped colour returns dict_code, dict_name and user_input_text at
 * once, while the "other" entry opens a note field whose text is sent from the toolbar's submit
 * button. The stock status entry type reads a different dictionary into the same list.
 */
package com.lanvitor.fengche.lib.base.view;

import static com.lanvitor.fengche.lib.base.view.Pickers.item;
import static com.lanvitor.fengche.lib.base.view.Pickers.tap;
import static com.lanvitor.fengche.lib.base.view.Pickers.texts;
import static com.lanvitor.fengche.lib.base.view.Pickers.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.fengche.lib.base.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.FengcheHandler;

/** S-fengche pickers: the body colour picker against the ERP server's dictionary; "other" asks for the colour. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class ColorStatusActivityTest {

    /**
     * Runs after every test, so the screen started there does not carry into the next.
     */
    @After
    public void leave() {
        Pickers.leave();
    }

    @Before
    public void colours() {
        // Every test gets the same three colours. The last, code 16, has an empty color_value and
        // is the entry that asks for typed text.
        FengcheHandler.get().put("/erp/rest/dict?code=carColor", Arrays.asList(
                item("code", "1", "name", "黑色", "extValues", item("color_value", "#000000")),
                item("code", "2", "name", "白色", "extValues", item("color_value", "#ffffff")),
                item("code", "16", "name", "其他颜色", "extValues", item("color_value", ""))));
    }

    private ColorStatusActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorStatusActivity.class)
                .putExtra("activity_enter_type", ColorStatusActivity.ENTER_TYPE_COLOR).putExtra("dict_code", "2");
        return Pickers.start(ColorStatusActivity.class, intent);
    }

    @Test
    public void aTappedColourGoesBackAtOnce() {
        ColorStatusActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.base_rv_color_status);
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("黑色", "白色", "其他颜色"), texts(list));
        assertEquals("车身颜色", activity.mTitle.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.base_select).getVisibility()); // the caller's colour

        tap(list, "黑色");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1", result.getStringExtra("dict_code"));
        assertEquals("黑色", result.getStringExtra("dict_name"));
        // A plain colour comes back with an empty user_input_text rather than a missing one.
        assertEquals("", result.getStringExtra("user_input_text"));
    }

    @Test
    public void theOtherColourIsTypedAndSubmittedFromTheTitle() {
        ColorStatusActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.base_rv_color_status);
        until(() -> list.getAdapter().getItemCount() == 3);
        // Tapping "其他颜色" does not end the screen; it shows the note field and waits for the
        // toolbar's submit.
        tap(list, "其他颜色");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_fl_note).getVisibility());
        ((EditText) activity.findViewById(R.id.base_et_note)).setText("香槟金");
        activity.findViewById(R.id.base_toolbar_submit).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("16", result.getStringExtra("dict_code"));
        // The returned name is "其他", not the row's "其他颜色", while the code stays the row's 16.
        assertEquals("其他", result.getStringExtra("dict_name"));
        assertEquals("香槟金", result.getStringExtra("user_input_text"));
    }

    /** The stock status picker shows each status's name and marks the caller's status. */
    @Test
    public void theStockStatusesShowTheirNamesAndTheCallersOneIsMarked() {
        // This entry type asks for the user_car_status dictionary instead of carColor, and its
        // items carry no extValues.
        FengcheHandler.get().put("/erp/rest/dict?code=user_car_status", Arrays.asList(
                item("code", "1", "name", "在库"), item("code", "2", "name", "已售")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorStatusActivity.class)
                .putExtra("activity_enter_type", ColorStatusActivity.ENTER_TYPE_USER_DEFINE_STATUS).putExtra("dict_code", "2");
        RecyclerView list = Pickers.start(ColorStatusActivity.class, intent).findViewById(R.id.base_rv_color_status);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("在库", "已售"), texts(list));
        // getChildAt(1) is the second row, "已售", which matches the dict_code 2 passed in; this
        // works because both rows fit on screen.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.base_select).getVisibility());
    }
}
